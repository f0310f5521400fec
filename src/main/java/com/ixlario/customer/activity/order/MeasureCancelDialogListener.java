/*
 * Takes no action on the dialog button press; an AlertDialog button still dismisses its dialog by
 * itself.
 */
package com.ixlario.customer.activity.order;

import android.content.DialogInterface;

class MeasureCancelDialogListener implements DialogInterface.OnClickListener{
	final MeasureActivity activity;
	MeasureCancelDialogListener(MeasureActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
