/*
 * Dialog click listener bound to a WorkDetailActivity whose onClick takes no action, so choosing
 * it changes nothing.
 */
package com.ixlario.customer.activity.finddesigner;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final WorkDetailActivity activity;
	
	CancelClickListener(WorkDetailActivity activity){
		this.activity=activity;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}


}
