/*
 * Shows a web page from the "url" extra in a JavaScript-enabled WebView under a fixed title.
 * onCreate calls readIntent, initViews and loadContract in that order. A right-hand title button
 * stays hidden unless the "conn" extra is true; its clicks go to ContractOkListener, and the left
 * title image goes to ContractBackListener.
 */
package com.ixlario.customer.activity.order;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;

public class ContractActivity extends BaseActivity {

    private WebView webView;
    String contractUrl = "";
    private boolean connected = false;

    /**
     * The launching intent must carry extras; a missing "conn" reads as false.
     */
    private void readIntent() {

        Bundle bd = this.getIntent().getExtras();
        contractUrl = bd.getString("url");
        connected = bd.getBoolean("conn");
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.contract_web);
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        getTitleText().setText("订单帮助");
        TextView titleRightTextView = getTitleRightTextView();
        titleRightTextView.setVisibility(View.GONE);
        titleRightTextView.setText("修改");
        titleRightTextView.setTextColor(getResources().getColor(
                R.color.rede8));
        // The listener is set either way, but a GONE view cannot be tapped, so only callers that
        // passed "conn" true can use the button.
        if (connected){
            titleRightTextView.setVisibility(View.VISIBLE);
        }
        titleRightTextView.setOnClickListener(new ContractOkListener(this));
        getTitleLeftImageView().setOnClickListener(new ContractBackListener(this));

    }

    private void loadContract() {
        // An empty URL leaves the WebView blank instead of loading anything.
        if (contractUrl.length() != 0) {
            webView.loadUrl(contractUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contract);
        readIntent();
        initViews();
        loadContract();
    }
}
