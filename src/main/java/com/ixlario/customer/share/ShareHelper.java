/*
 * Shares text, with a link when one is given, through the system chooser, using the app name as
 * the subject.
 */
package com.ixlario.customer.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlario.customer.R;

/**
 * 分享：用系统的分享面板发出文字和链接
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** 没有链接时分享应用名 */
    public void openShare() {
        // The null URL makes the other overload send the app name alone.
        openShare(null, activity.getString(R.string.app_name));
    }

    public void openShare(String url, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // For the text "Nice room" and a URL u this sends "Nice room u"; a null or empty URL sends
        // the text alone.
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + " " + url);
        // createChooser shows the chooser every time, titled with the share string.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
    }
}
