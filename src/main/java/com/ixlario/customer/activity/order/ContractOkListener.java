/*
 * Closes ContractActivity with RESULT_OK and an empty Intent. This lets the caller tell this exit
 * apart from the back listener, which sets no result.
 */
package com.ixlario.customer.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ContractOkListener implements View.OnClickListener{
	final ContractActivity activity;
	ContractOkListener(ContractActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent data=new Intent();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
	}
	
}
