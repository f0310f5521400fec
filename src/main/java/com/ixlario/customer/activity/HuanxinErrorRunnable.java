/*
 * Runs on the UI thread after a failed chat login during password setup: it hides the progress
 * dialog, opens MainActivity and finishes the password screen.
 */
package com.ixlario.customer.activity;

import com.ixlario.customer.util.DialogUtil;

class HuanxinErrorRunnable implements Runnable {
	final SetPasswordHuanxinListener listener;

	HuanxinErrorRunnable(SetPasswordHuanxinListener loginListener) {
		listener = loginListener;
	}

	@Override
	public void run() {
		DialogUtil.dismissProgressDialog();
		listener.activity.startActivity(MainActivity.class, null);
		listener.activity.finish();
	}
}
