/*
 * Dialog button handler that places a phone call to a fixed number when the user confirms the
 * contact dialog on the settings screen.
 */
package com.ixlario.customer.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	CallPhoneListener(SettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL dials at once instead of opening the dialer, so it needs the CALL_PHONE
		// permission.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:400-000-0000"));
		activity.startActivity(phoneIntent);
	}
}
