/*
 * Keeps link navigation inside the WebView by loading each new URL into the same view and
 * returning true, so the WebView does not handle the URL itself.
 */
package com.ixlario.customer.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewUrlClient(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		//当跳到新的页面时调用此方法，view参数是当前使用WebView，url参数是新页面的地址
		//我们返回true提示，此操作由本程序处理
		//当我们加载新的url时并希望此url仍然在本WebView中显示而不是打开系统自带的浏览器中时使用.
		view.loadUrl(url);
		return true;
	}
}
