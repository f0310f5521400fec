/*
 * When the dialog button is pressed, it calls the number held in MeasurementsActivity.phone
 * through an ACTION_CALL intent.
 */
package com.ixlario.customer.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MeasurementsCallDialogListener implements DialogInterface.OnClickListener{
	final MeasurementsActivity activity;
	MeasurementsCallDialogListener(MeasurementsActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// phone is read at click time rather than at construction, so it reflects the last value
		// stored, for example by MeasurementsTelephoneCallback.
		Intent callIntent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:"+activity.phone));   
		activity.startActivity(callIntent);
	}
	
}
