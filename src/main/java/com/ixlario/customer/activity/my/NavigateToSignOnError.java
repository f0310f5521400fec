/*
 * Runs on the UI thread after a failed chat logout and does the same as the success path: it
 * closes the progress dialog opened in logout, opens the sign screen and finishes settings.
 */
package com.ixlario.customer.activity.my;

import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.util.DialogUtil;

class NavigateToSignOnError implements Runnable {
	final LogoutCallback logoutCallback;

	NavigateToSignOnError(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}
	@Override
	public void run() {
		DialogUtil.dismissProgressDialog();
		logoutCallback.activity.startActivity(SignActivity.class, null);
		logoutCallback.activity.finish();
	}
}
