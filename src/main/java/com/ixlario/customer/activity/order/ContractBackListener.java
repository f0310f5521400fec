/*
 * Closes ContractActivity on click without calling setResult, so its caller gets the default
 * canceled result.
 */
package com.ixlario.customer.activity.order;

import android.view.View;

class ContractBackListener implements View.OnClickListener{
	final ContractActivity activity;
	ContractBackListener(ContractActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
