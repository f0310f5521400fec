/*
 * Reads the service list for AppointmentServiceActivity and passes each home type with its price
 * to showHomeType. Only the service with id 1 is read, and its home_type entries are reported in
 * array order. A nonzero status toasts the server's reason.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务类型和价格
 */
class ServiceTypeCallback extends StringCallback<String> {

	final AppointmentServiceActivity activity;
	ServiceTypeCallback(AppointmentServiceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFailure(RequestError arg0, String arg1) {
	}

	@Override
	public void onSuccess(Response<String> responseInfo) {
		String result = responseInfo.result;
		Log.i("TAG", "服务"+result);
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			int status_code = resultJsonObject.optJSONObject("status").optInt("status_code");
			String status_reason = resultJsonObject.optJSONObject("status").optString("status_reason");
			if (status_code == 0) {
				JSONArray serviceArray = resultJsonObject.optJSONObject("result").optJSONObject("info").optJSONArray("service");
				if (serviceArray != null) {
					for (int i = 0; i < serviceArray.length(); i++) {
						JSONObject serviceobject = serviceArray.optJSONObject(i);
						int id = serviceobject.optInt("id");
						// Services with other ids are skipped. For id 1 with home_type [{id:13,
						// price:"200"}, {id:14, price:"300"}], showHomeType is called with (13,
						// "200") and then (14, "300").
						if (id==1) {
							JSONArray home_typeArray=serviceobject.optJSONArray("home_type");
							for (int j = 0; j < home_typeArray.length(); j++) {
								JSONObject typeobject = home_typeArray.optJSONObject(j);
								int tid=typeobject.optInt("id");
								String price=typeobject.optString("price");
								activity.showHomeType(tid, price);
							}
						}
					}
				}
			}else {
				// A nonzero status only shows status_reason; showHomeType is not called.
				Toast.makeText(activity.getApplicationContext(), status_reason, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
 }
