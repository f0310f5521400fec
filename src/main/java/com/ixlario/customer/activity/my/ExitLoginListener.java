package com.ixlario.customer.activity.my;

import android.content.DialogInterface;
import android.content.Intent;

class ExitLoginListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ExitLoginListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// logout only starts the chat logout. The prefs are cleared and the broadcast is sent
		// at once; the sign screen opens when the chat logout replies (LogoutCallback).
		activity.logout();
		activity.clearShareP();
		activity.sendBroadcast(new Intent("com.ixlario.customer.finish.activity"));
	}
}
