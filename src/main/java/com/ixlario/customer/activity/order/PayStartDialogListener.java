/*
 * Handles the dialog button by opening the order page for PayActivity's current order. It puts
 * order_id, designer_id and state 1 into a Bundle, and then picks the page from orderType.
 */
package com.ixlario.customer.activity.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

class PayStartDialogListener implements DialogInterface.OnClickListener {

	final PayActivity activity;

	PayStartDialogListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle bundle = new Bundle();
		Log.i("TAG", "测试" + activity.orderId + "====" + activity.designerId);
		bundle.putString("order_id", activity.orderId);
		bundle.putInt("state", 1);
		bundle.putString("designer_id", activity.designerId);
		// orderType must not be null. "1" opens MeasureActivity, and "2" or "3" opens
		// MeasurementsActivity with the same bundle; any other value opens nothing.
		if (activity.orderType.equals("1")) {
			activity.startActivity(MeasureActivity.class, bundle);
		} else if (activity.orderType.equals("2") || activity.orderType.equals("3")) {
			activity.startActivity(MeasurementsActivity.class, bundle);
		}
	}

}
