/*
 * Receives the chat SDK login result for the sign-in flow. On success it stores the chat username
 * and password in UserPrefs and loads local conversations. It then saves the 1002 contact, adds
 * the welcome message and opens MainActivity; any exception in that setup is only printed. On
 * error it only toasts the SDK message, posted through runOnUiThread, and the user stays on the
 * sign-in screen.
 */
package com.ixlario.customer.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;

class SignHuanxinListener implements EMCallBack{
	final SignActivity activity;
	
	final String username;
	final String password;
	
	SignHuanxinListener(SignActivity signActivity, String username, String password) {
		activity = signActivity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onError(int errorCode, String message) {
		activity.runOnUiThread(new HuanxinToastRunnable(this, message));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		
	}

	@Override
	public void onSuccess() {
		LogUtil.d("LogUtil", "name = "+username);
		
		UserPrefs.setChatUserId(activity, username);
		UserPrefs.setChatUserPsw(activity, password);
		
		try {
			// ** 加载所有本地会话
			EMChatManager.getInstance().loadAllConversations();
			activity.saveChatContact();
			activity.sendWelcomeMessage("欢迎来到美家客！");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 进入主页面
		if (!activity.isFinishing() && DialogUtil.progressDialog.isShowing()) {
			DialogUtil.dismissProgressDialog();
		}
		activity.startActivity(MainActivity.class, null);
		activity.finish();
		
	}
	
}
