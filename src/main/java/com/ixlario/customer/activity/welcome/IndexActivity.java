/*
 * Launch screen that runs two routes to the next screen side by side. onCreate reads the "start"
 * flag from the "index" preferences, starts SplashRunnable's 2000 ms timer and tries the chat
 * login. If the chat helper already reports a login, it only loads conversations. Otherwise, with
 * a saved user id, it asks the server for chat credentials through EaseNameCallback, whose reply
 * reaches handleEaseUserInfo and then loginHuanxin. The login callbacks open the next screen and
 * finish this one; the timer does so only if they have not.
 */
package com.ixlario.customer.activity.welcome;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.Response;
import com.easemob.chat.EMChatManager;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.data.resolvedata.userinfo.HuanxinUserInfoResEntity;
import com.ixlario.customer.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;

public class IndexActivity extends BaseActivity {

	private SharedPreferences prefs;
	/**
	 * Whether the welcome pages were shown before. SplashRunnable reads it to pick MainActivity
	 * over WelcomeActivity.
	 */
	boolean started;
	/**
	 * Shared with SplashRunnable, which writes start=true through it on the first launch.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Time of the last back press that showed the exit toast; 0 means there has been none.
	 */
	private long lastBackPressTime = 0;

	/*
	 * 登录环信
	 */
	private void loginHuanxin(String easeUserName, String easePsw) {
		EMChatManager.getInstance().login(easeUserName, easePsw,
				new EaseLoginListener(this, easeUserName, easePsw));
	}

	private void startSplash() {
		new Thread(new SplashRunnable(this)).start();
	}

	private void autoLogin() {

		// When a login is already reported, nothing here leaves the screen, so only the splash
		// timer moves on.
		if (com.easemob.chatuidemo.LoginHelper.getInstance().isLogined()) {
			EMChatManager.getInstance().loadAllConversations();
		} else {
			// With no stored user id no request is made, and again only the splash timer moves on.
			if (!TextUtils.isEmpty(UserPrefs.getUserId(this))) {
				requestEaseName(UserPrefs.getUserId(this),
						UserPrefs.getUss(this));
			}

		}

	}

	// 获取环信用户名和密码
	private void requestEaseName(String userId, String uss) {
		RequestParams params = new RequestParams();// 请求参数
		// The user id and uss travel together as one JSON string in the query parameter named
		// param.
		String param = JSON.toJSONString(new UserInfoReqEntity(userId, uss));
		params.addQueryStringParameter("param", param);
		ApiClient.getInstances().postRequest(params,
				"/udc2/easemob/getEaseName",
				new EaseNameCallback(IndexActivity.this));
		LogUtil.d("json", "getEaseName request sent");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startindex);
		prefs = getSharedPreferences("index", MODE_PRIVATE);
		editor = prefs.edit();
		started = prefs.getBoolean("start", false);
		// The login callbacks start the next screen and finish this one; the splash timer does so
		// only if they have not.
		startSplash();
		autoLogin();
		EMChatManager.getInstance().updateCurrentUserNick(UserPrefs.getName(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the toast kills the process. E.g. presses at t=0 and
		// t=1500 exit, while presses at t=0 and t=2500 show the toast twice, and the second one
		// resets the timer.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.exit),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	// 处理登录结果
	boolean handleEaseUserInfo(Response<String> responseInfo) {
		boolean result = false;

		HuanxinUserInfoResEntity accountEntity = JSON.parseObject(
				responseInfo.result, HuanxinUserInfoResEntity.class);
		// A nonzero status is not retried: the reason is shown and the user goes straight to
		// MainActivity.
		if (accountEntity.status.getStatus_code() != 0) {
			showToast(accountEntity.status.getStatus_reason(),
					Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			// 跳转到主页面
			startActivity(MainActivity.class, null);
			finish();
			// true means this method already left the screen; false means a chat login was started
			// or nothing happened.
			result = true;
		} else {
			// With status 0 but no result object no login starts, and the splash timer moves on
			// instead.
			if (accountEntity.result != null) {
				result = false;
				loginHuanxin(accountEntity.result.username,
						accountEntity.result.password);
			}
		}

		return result;
	}
}
