/*
 * Dialog button listener whose click takes no action, so choosing it leaves UnsubscribeActivity
 * and its order as they were.
 */
package com.ixlario.customer.activity.order;

import android.content.DialogInterface;

class UnsubscribeCancelListener implements DialogInterface.OnClickListener {
	final UnsubscribeActivity activity;

	UnsubscribeCancelListener(UnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
