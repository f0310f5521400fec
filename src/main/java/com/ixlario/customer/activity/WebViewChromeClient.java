package com.ixlario.customer.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixlario.customer.util.DialogUtil;

/**
 * Chrome client for WebViewActivity. Its only own behaviour is closing the shared progress dialog
 * once the page reaches 100.
 */
class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity paramWebViewActivity) {
        this.activity = paramWebViewActivity;
    }

    public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2,
            JsResult paramJsResult) {
        return super.onJsAlert(paramWebView, paramString1, paramString2, paramJsResult);
    }

    public void onProgressChanged(WebView paramWebView, int paramInt) {
        // 如果进度条走完了，就关闭它
        if (paramInt == 100) {
            // Any exception from dismissing is logged and swallowed, so progress callbacks never
            // throw.
            try {
                DialogUtil.dismissProgressDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
