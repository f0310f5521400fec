/*
 * Does nothing on the dialog button press; the AlertDialog closes itself after any button click.
 */
package com.ixlario.customer.activity.order;

import android.content.DialogInterface;

class MeasurementsCancelDialogListener implements DialogInterface.OnClickListener{
	final MeasurementsActivity activity;
	MeasurementsCancelDialogListener(MeasurementsActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
