/*
 * When the dialog button is pressed, it places a call from MeasureActivity to the number fixed at
 * construction, using ACTION_CALL with a tel: URI.
 */
package com.ixlario.customer.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MeasureCallDialogListener implements DialogInterface.OnClickListener{
	final MeasureActivity activity;
    final String phone;
	MeasureCallDialogListener(MeasureActivity activity, String phone) {
		this.activity=activity;
		this.phone=phone;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL dials directly instead of opening the dialer, so it needs the CALL_PHONE
		// permission.
		Intent callIntent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:"+phone));   
		activity.startActivity(callIntent);
	}
	
}
