package com.ixlario.customer.activity;

import android.widget.Toast;

class HuanxinToastRunnable implements Runnable {
	final SignHuanxinListener listener;
	final String message;

	HuanxinToastRunnable(SignHuanxinListener signHuanxinListener, String paramString) {
		listener = signHuanxinListener;
		message = paramString;
	}

	@Override
	public void run() {
		listener.activity.showToast(message, Toast.LENGTH_SHORT);
	}

}
