/*
 * Shows the chat login error message as a short toast on the sign-in screen;
 * SignHuanxinListener.onError posts it to the UI thread.
 */
package com.ixlario.customer.activity;

import android.widget.Toast;

class HuanxinToastRunnable implements Runnable {
	final SignHuanxinListener listener;
	final String message;

	HuanxinToastRunnable(SignHuanxinListener signHuanxinListener, String message) {
		listener = signHuanxinListener;
		this.message = message;
	}

	@Override
	public void run() {
		listener.activity.showToast(message, Toast.LENGTH_SHORT);
	}

}
