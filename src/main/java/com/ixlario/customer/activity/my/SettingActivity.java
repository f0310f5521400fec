/*
 * Settings screen with links to the FAQ, feedback, about and version check, plus cache clearing, a
 * contact call, logout and a push toggle. onCreate sets the layout, then the title bar, then the
 * views and listeners. The push state is kept in shared prefs under "push" and is also applied to
 * JPush. Logout runs as a chain: the exit dialog's listener calls logout, which opens a progress
 * dialog and starts the chat logout, and LogoutCallback later closes the dialog, opens the sign
 * screen and finishes this activity.
 */
package com.ixlario.customer.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.WebViewActivity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.VersionChecker;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

	private TextView cacheSizeText;
	private CheckBox checkBoxPush;
	/**
	 * Holds "true" or "false", the text that is written to the "push" pref.
	 */
	private String pushState;
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		RelativeLayout problemLayout=(RelativeLayout) findViewById(R.id.Layout_problem);
		RelativeLayout adviceLayout=(RelativeLayout) findViewById(R.id.Layout_advice);
		RelativeLayout aboutLayout=(RelativeLayout) findViewById(R.id.Layout_about);
		RelativeLayout versionsLayout=(RelativeLayout) findViewById(R.id.Layout_versions);
		RelativeLayout cacheLayout=(RelativeLayout) findViewById(R.id.Layout_cache);
		RelativeLayout phoneLayout=(RelativeLayout) findViewById(R.id.Layout_phone);
		RelativeLayout exitLayout=(RelativeLayout) findViewById(R.id.exit_login);
		
		cacheSizeText = (TextView) findViewById(R.id.txt_cache_size);
		checkBoxPush = (CheckBox) findViewById(R.id.checkbox_push);
		
		problemLayout.setOnClickListener(this);
		adviceLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		versionsLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		checkBoxPush.setOnCheckedChangeListener(this);
		
		TextView versionText=(TextView) findViewById(R.id.txt_version_num);
		versionText.setText("V" + MetaDataUtil.getAppVersionName(this));
		
		// Only a stored "false" turns push off; a missing pref (default "") or any other value
		// counts as on.
		if("false".equals(getSharedPre("push", ""))){
			pushState = "false";
			checkBoxPush.setButtonDrawable(R.drawable.btn_setting_off);
		}else{
			pushState = "true";
			checkBoxPush.setButtonDrawable(R.drawable.btn_setting_on);
			// The change listener is already set, so if the box was unchecked this call fires
			// onCheckedChanged, which resumes push and stores "true".
			checkBoxPush.setChecked(true);
		}
		cacheSizeText.setText(MetaDataUtil.getTotalCacheSize(this));
	}
	
	/**
	 * 初始化titlebar
	 */
	private void initTitleBar() {
		getTitleLayout().setBackgroundColor(Color.WHITE);
		getTitleText().setText(R.string.setting_title);
		getTitleLeftImageView().setOnClickListener(this);
	}
	
	/**
	 * 显示退出dialog 提示框
	 */
	private void showExitDialog() {
		DialogUtil.showDialog(this, getString(R.string.alert),getString(R.string.setting_exit_sure), new ExitLoginListener(SettingActivity.this));
	}
	
	
	/**
	 * 联系客服dialog
	 */
	private void showCallDialog() {
		DialogUtil.showDialog(this, null, getString(R.string.chat_phone_alert), new CallPhoneListener(SettingActivity.this));
	}
	
	
	/**
	 * 登出
	 */
	void logout() {
		// The dialog stays up until NavigateToSignOnSuccess or NavigateToSignOnError dismisses it.
		DialogUtil.showProgressDialog(this, "");
		com.easemob.chatuidemo.LoginHelper.getInstance().logout(true, new LogoutCallback(SettingActivity.this));
	} 
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		 if(isChecked){ 
	    	 pushState = "true";
	         checkBoxPush.setButtonDrawable(R.drawable.btn_setting_on);
	         JPushInterface.resumePush(SettingActivity.this);
	        } else{ 
	        	pushState = "false";
	            checkBoxPush.setButtonDrawable(R.drawable.btn_setting_off);
	            JPushInterface.stopPush(SettingActivity.this);
	        } 
		 // Saved after each change, so the next initViews reads back this state.
		 setSharedPre("push", pushState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Layout_problem:// 常见问题
			Bundle bundle = new Bundle();
			// The page address goes into the bundle under the key "cotent".
			bundle.putString("cotent", "http://www.company.example/FAQ.html");
			startActivity(WebViewActivity.class, bundle);
			break;
		case R.id.Layout_advice:// 意见反馈
			startActivity(FeedbackActivity.class, null);
			break;
		case R.id.Layout_about:// 关于
			startActivity(AboutActivity.class, null);
			break;
		case R.id.Layout_versions:// 版本更新
			VersionChecker.getInstance(this).checkVerison();
			break;
		case R.id.Layout_cache:// 清空缓存
			MetaDataUtil.clearCache(this);
			// The size label is refilled right after clearing so that it shows the new total.
			cacheSizeText.setText(MetaDataUtil.getTotalCacheSize(this));
			showToast(getString(R.string.setting_clear_cache), Toast.LENGTH_SHORT);
			break;
		case R.id.Layout_phone:// 联系我们
			showCallDialog();
			break;
		case R.id.exit_login:// 退出登录
			showExitDialog();
			break;
			
		case R.id.title_back:
			this.onBackPressed();
			break;
		}
	}
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentLayout(R.layout.activity_setting);
	    initTitleBar();
	    initViews();
	  }

	  @Override
	  protected void onResume() {
	    super.onResume();
	  }

	
}
