/*
 * Shows a web page whose URL comes from the launch extras under the key cotent. onCreate sets the
 * layout and a white title bar whose back icon calls onBackPressed. loadPage then configures the
 * WebView, shows the progress dialog and loads the URL. WebViewUrlClient keeps link navigation
 * inside this view.
 */
package com.ixlario.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener { 
	private WebView webView ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_webview);
		initTitleBar();
		Bundle b = getIntent().getExtras();
		// With no extras nothing is loaded, and webView is never looked up, so the field stays
		// null.
		if(b!=null) {
			String url = b.getString("cotent");
			loadPage(url);
		}
		
	}

	private void loadPage(String url) {
		
		webView = (WebView) findViewById(R.id.webview);
		
		WebSettings settings = webView.getSettings();
		//设置支持缩放
		settings.setBuiltInZoomControls(true);
		
		settings.setUseWideViewPort(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//设置WebView支持JavaScript
		settings.setJavaScriptEnabled(true);
		//设置使用缓存的模式
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置文本的默认编码
		settings.setDefaultTextEncodingName("GBK");
		//设置自定义的WebViewClient
		
		webView.setWebViewClient(new WebViewUrlClient(this));
		// Nothing in this class dismisses the dialog shown here.
		DialogUtil.showProgressDialog(this, getString(R.string.loading));
		//设置自定义的WebChromeClient
		webView.setWebChromeClient(new WebViewChromeClient(this));
		LogUtil.d("MyLog", "url = "+url);
		//载入页面
		webView.loadUrl(url);
	}
	
	private void initTitleBar() {
		getTitleLayout()
				.setBackgroundColor(Color.WHITE);
		getTitleLeftImageView().setOnClickListener(this);
		getTitleText().setText(getString(R.string.setting_problem));
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back:
			
			onBackPressed();
			
			break;
		default:
			break;
		}
		
	}
}
