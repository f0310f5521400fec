package com.ixlario.customer.activity.my;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixlario.customer.activity.SignActivity;

class ExitLoginListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ExitLoginListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// logout2 only starts the chat logout. The prefs are cleared, the broadcast is sent and
		// the sign screen opens without waiting for its reply.
		activity.logout2();
		activity.clearShareP();
		activity.sendBroadcast(new Intent("com.ixlario.customer.finish.activity"));
		activity.startActivity(SignActivity.class, null);
		activity.finish();
	}
}
