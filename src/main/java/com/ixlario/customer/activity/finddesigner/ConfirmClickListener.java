/*
 * Dialog click listener that, on any button it is attached to, asks the activity to cancel the
 * collect of its current workId.
 */
package com.ixlario.customer.activity.finddesigner;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final WorkDetailActivity activity;
	
	ConfirmClickListener(WorkDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelCollect(activity.workId);
	}
}
