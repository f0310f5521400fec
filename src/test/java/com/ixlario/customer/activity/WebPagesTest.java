/*
 * Checks that WebViewActivity and ContractActivity load the URL passed in their extras into their
 * WebView. For the FAQ page it also checks the spinner that closes at full progress and links that
 * load in the same view; for the contract page, a confirm button shown only when the conn extra
 * asks for it.
 */
package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.order.ContractActivity;
import com.ixlario.customer.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FAQ page and the contract pages hand their URL to their WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static Intent with(Class<?> cls, Bundle extras) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
    }

    @Test
    public void faqPageLoadsItsUrlAndDropsTheSpinnerWhenDone() {
        Bundle b = new Bundle();
        // The URL goes under the key cotent, which is the key this screen reads.
        b.putString("cotent", "http://www.company.example/FAQ.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, with(WebViewActivity.class, b)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://www.company.example/FAQ.html", shadowOf(web).getLastLoadedUrl());
        // The spinner shows while the page loads, and progress 100 from the chrome client closes
        // it.
        assertTrue(DialogUtil.progressDialog.isShowing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(DialogUtil.progressDialog.isShowing());
        // links open in the same page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.company.example/a.html"));
        assertEquals("http://www.company.example/a.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void contractPageLoadsItsUrlAndConfirmsOnlyWhenAsked() {
        Bundle b = new Bundle();
        b.putString("url", "http://www.service.example/serviceforB.html");
        // With conn true the title's right text works as confirm: clicking it sets RESULT_OK and
        // finishes the page.
        b.putBoolean("conn", true);
        ContractActivity page = Robolectric.buildActivity(ContractActivity.class, with(ContractActivity.class, b)).setup().get();
        assertEquals("http://www.service.example/serviceforB.html",
                shadowOf((WebView) page.findViewById(R.id.contract_web)).getLastLoadedUrl());
        View confirm = page.getTitleRightTextView();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // The same bundle with conn false must hide the confirm view entirely (GONE, not just
        // invisible).
        b.putBoolean("conn", false);
        page = Robolectric.buildActivity(ContractActivity.class, with(ContractActivity.class, b)).setup().get();
        assertEquals(View.GONE, page.getTitleRightTextView().getVisibility());
    }
}
