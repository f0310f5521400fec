/*
 * Dialog button listener for Tab1 that closes the dialog first and then asks Tab1 to start
 * locating.
 */
package com.ixlario.customer.activity.tab;

import android.content.DialogInterface;

class ConfirmDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final Tab1 tab;

	ConfirmDialogListener(Tab1 tab1) {
		this.tab = tab1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		tab.startLocation();
	}
}
