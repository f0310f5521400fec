/*
 * Shows the About screen: a white title bar with a back arrow, the app version, and three tappable
 * rows. A single onClick serves the title back image and the three rows and branches on the view
 * id. One row opens a web page, one hands an account name to ApiPaths.copy, and one starts a phone
 * call.
 */
package com.ixlario.customer.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.MetaDataUtil;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The three contact rows, kept as fields but only used inside initViews to attach the click
	 * listener.
	 */
	private LinearLayout weiboLayout;
	private LinearLayout weixinLayout;
	private LinearLayout kefuLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_about);
		initData();
		initTitle();
		initViews();
	}

	private void initData() {

	}

	private void initTitle() {
		getTitleLayout().setBackgroundColor(Color.WHITE);
		getTitleLeftImageView().setOnClickListener(this);
		getTitleText().setText(getString(R.string.setting_about));
	}

	private void initViews() {

		TextView appVersionTextView = (TextView) findViewById(R.id.txt_version);
		// The version name from the app's metadata is prefixed with "V", e.g. "1.2" is shown as
		// "V1.2".
		appVersionTextView.setText("V" + MetaDataUtil.getAppVersionName(this));

		weiboLayout = (LinearLayout) findViewById(R.id.txt_weibo);
		weixinLayout = (LinearLayout) findViewById(R.id.txt_weixin);
		kefuLayout = (LinearLayout) findViewById(R.id.txt_kefu);
		
		weiboLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Matches the title's left image view, which gets this listener in initTitle.
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.txt_weibo:
			// ACTION_VIEW with an http URI lets the system open the page in a browser app.
			Uri uriweibo=Uri.parse("http://weibo.example/sample");
			Intent intentweibo = new Intent(Intent.ACTION_VIEW, uriweibo);
			startActivity(intentweibo);
			break;
		case R.id.txt_weixin:
			// The fixed account string is passed with the application context rather than the
			// activity.
			ApiPaths.copy("sample_account", getApplicationContext());
			break;
		case R.id.txt_kefu:
       	 	// ACTION_CALL places the call directly instead of only opening the dialer with the
       	 	// number filled in.
       	 	Intent intentcall = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:400-000-0000"));
            startActivity(intentcall);
			break;
		}
	}
}
