/*
 * Receives the result of the chat SDK login started from SetPasswordActivity and keeps the
 * username and password it was called with. On success it stores both in UserPrefs and loads local
 * conversations. It then saves the server contact, adds a welcome message, closes the keyboard and
 * opens MainActivity. On error it posts HuanxinErrorRunnable, so the same exit to MainActivity
 * runs on the UI thread.
 */
package com.ixlario.customer.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;

class SetPasswordHuanxinListener implements EMCallBack {
	final SetPasswordActivity activity;
	
	final String username;
	final String password;
	
	SetPasswordHuanxinListener(SetPasswordActivity setPasswordActivity, String username, String password) {
		activity = setPasswordActivity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onError(int errorCode, String message) {
		activity.runOnUiThread(new HuanxinErrorRunnable(this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		
	}

	@Override
	public void onSuccess() {
		LogUtil.d("LogUtil", "name = "+username);
		
		UserPrefs.setChatUserId(activity, username);
		UserPrefs.setChatUserPsw(activity, password);
		
		// ** 登录成功后的逻辑， 包括加载所有会话列表等
		try {
			// ** 加载所有本地会话
			EMChatManager.getInstance().loadAllConversations();
			activity.saveServerContact();
			activity.sendWelcomeMessage("欢迎来到美家客！");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 进入主页面
		DialogUtil.dismissProgressDialog();
		DialogUtil.collapseSoftInputMethod(activity, activity.passwordInput);
		activity.startActivity(MainActivity.class, null);
		activity.finish();
		
	}
}
