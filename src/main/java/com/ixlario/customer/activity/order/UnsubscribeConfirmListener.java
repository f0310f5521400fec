/*
 * Dialog button listener that passes the click to UnsubscribeActivity.submitUnsubscribe, whatever
 * button index arrives; the request itself is built there.
 */
package com.ixlario.customer.activity.order;

import android.content.DialogInterface;

class UnsubscribeConfirmListener implements DialogInterface.OnClickListener {
	final UnsubscribeActivity activity;

	UnsubscribeConfirmListener(UnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitUnsubscribe();
	}
}
