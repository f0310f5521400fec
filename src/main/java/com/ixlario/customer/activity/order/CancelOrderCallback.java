/*
 * Handles the reply to an order-cancel request made from MeasurementsActivity. On status 0 it
 * confirms with a toast and calls requestOrderInfo so the page reloads the order. Transport
 * failures show net_error, while a nonzero status is passed over without any message.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撤销订单
 */
class CancelOrderCallback extends StringCallback<String> {

	final MeasurementsActivity activity;
	CancelOrderCallback(MeasurementsActivity activity) {
		this.activity=activity;
	}

	/**
	 * A failure is logged and shows the network-error toast.
	 */
	@Override
	public void onFailure(RequestError arg0, String message) {
		Log.i("TAG", "错误");
		Toast.makeText(activity.getApplicationContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Response<String> responseInfo) {
		String result = responseInfo.result;
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			int status_code = resultJsonObject.optJSONObject("status").optInt("status_code");
			String status_reason = resultJsonObject.optJSONObject("status").optString("status_reason");
			// Only status 0 reloads the order; any other code does nothing visible.
			if (status_code == 0) {
				Toast.makeText(activity.getApplicationContext(), "订单已取消", Toast.LENGTH_SHORT).show();
				activity.requestOrderInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// The raw body is logged after the parse attempt, so it is logged even when parsing threw.
		Log.i("TAG", "撤销订单"+result);
	}
 }
