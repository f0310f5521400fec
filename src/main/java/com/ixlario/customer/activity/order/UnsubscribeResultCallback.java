/*
 * Reports the outcome of the unsubscribe request on UnsubscribeActivity. A transport failure shows
 * the network-error text. A reply with status_code 0 shows a success toast and opens the order
 * list, and any other code shows the server's status_reason. The raw reply is logged after
 * parsing, whether or not parsing succeeded.
 */
package com.ixlario.customer.activity.order;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.my.OrderListActivity;

import org.json.JSONException;
import org.json.JSONObject;

class UnsubscribeResultCallback extends com.base.http.callback.StringCallback<String> {
	final UnsubscribeActivity activity;

	UnsubscribeResultCallback(UnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(com.base.exception.RequestError error, String msg) {
		Log.i("TAG", "错误");
		Toast.makeText(activity.getApplicationContext(), R.string.net_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(com.base.http.Response<String> responseInfo) {
		String res = responseInfo.result;
		try {
			JSONObject json = new JSONObject(res);
			int statusCode = json.optJSONObject("status").optInt("status_code");
			String statusReason = json.optJSONObject("status").optString("status_reason");
			if (statusCode == 0) {
				Toast.makeText(activity.getApplicationContext(), "撤销成功", Toast.LENGTH_LONG).show();
				// OrderListActivity is started from the activity. Nothing here finishes
				// UnsubscribeActivity, so it remains below the new screen.
				Intent intent = new Intent(activity, OrderListActivity.class);
				activity.startActivity(intent);
			}
			else {
				Toast.makeText(activity.getApplicationContext(), statusReason, Toast.LENGTH_LONG).show();
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("TAG", "撤销订单" + res);
	}
}
