/*
 * Closes the shared progress dialog once the WebView reports full load progress, and leaves
 * JavaScript alerts to the default WebChromeClient handling.
 */
package com.ixlario.customer.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixlario.customer.util.DialogUtil;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        // 如果进度条走完了，就关闭它
        if (newProgress == 100) {
            // Any exception from the dismiss is printed and swallowed, so it cannot escape the
            // WebView callback.
            try {
                DialogUtil.dismissProgressDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
