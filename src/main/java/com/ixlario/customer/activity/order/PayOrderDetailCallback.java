/*
 * When status_code is 0, copies the order's community, telephone, order type, home type and price
 * from result.info onto PayActivity. It then shows them in the activity's address, phone and info
 * views. No progress dialog is involved, and failures or nonzero codes leave the views untouched.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderDetailCallback extends com.base.http.callback.StringCallback<String> {
	final PayActivity activity;

	PayOrderDetailCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(com.base.exception.RequestError error, String msg) {
	}

	@Override
	public void onSuccess(com.base.http.Response<String> response) {
		String res = response.result;
		try {
			JSONObject json = new JSONObject(res);
			int statusCode = json.optJSONObject("status").optInt("status_code");
			json.optJSONObject("status").optString("status_reason");

			if (statusCode == 0) {
				JSONObject resultinfo = json.optJSONObject("result").optJSONObject("info");
				activity.community = resultinfo.optString("community");
				activity.telephone = resultinfo.optString("telephone");
				activity.orderType = resultinfo.optString("order_type");
				activity.homeType = resultinfo.optString("home_type");
				// The stored price carries a per-square-metre yuan unit, so a reply price of 300
				// is kept and passed on as 300元/㎡.
				activity.price = resultinfo.optString("price") + "元/㎡";
				activity.payAddress.setText(activity.community + "");
				activity.payPhone.setText(activity.telephone + "");
				// The three stored values go to the activity's buildTypeLabel, and its result
				// fills the info view.
				String typeString = activity.buildTypeLabel(activity.orderType, activity.homeType, activity.price);
				activity.payInfo.setText(typeString + "");
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("TAG", "订单详情" + res);
	}
}
