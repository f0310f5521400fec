package com.ixlario.customer.activity.my;

import com.easemob.EMCallBack;

/**
 * Receives the chat SDK's logout result and moves to the sign screen on the UI thread, on error
 * and on success alike.
 */
class LogoutCallback implements EMCallBack {

	final SettingActivity activity;

	LogoutCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String message) {
		// runOnUiThread runs the navigation on the UI thread, whichever thread the SDK reports
		// from.
		activity.runOnUiThread(new NavigateToSignOnError(LogoutCallback.this));
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new NavigateToSignOnSuccess(LogoutCallback.this));
	}
}
