package com.ixlario.customer.activity.my;

import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.util.DialogUtil;

class NavigateToSignOnSuccess implements Runnable {
	final LogoutCallback logoutCallback;

	NavigateToSignOnSuccess(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}
	@Override
	public void run() {
		// Dismisses the dialog opened in logout, then opens the sign screen and finishes
		// settings.
		DialogUtil.dismissProgressDialog();
		logoutCallback.activity.startActivity(SignActivity.class, null);
		logoutCallback.activity.finish();
	}
}
