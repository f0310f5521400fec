/*
 * Parses the appointment reply for AppointmentTypeActiivity, storing and showing the designer's
 * nickname and revealing the residential or business view for each offered service id. A nonzero
 * status toasts the server's status_reason. A body that cannot be parsed toasts the generic
 * net_error text.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约
 */
class AppointmentTypeInfoCallback extends StringCallback<String> {

	final AppointmentTypeActiivity activity;
	AppointmentTypeInfoCallback(AppointmentTypeActiivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFailure(RequestError arg0, String arg1) {
	}

	@Override
	public void onSuccess(Response<String> responseInfo) {
		String result = responseInfo.result;
		Log.i("TAG", "预约"+result);
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			int status_code = resultJsonObject.optJSONObject("status").optInt("status_code");
			String status_reason = resultJsonObject.optJSONObject("status").optString("status_reason");
			// optInt defaults to 0, so a reply with no status_code is treated as success.
			if (status_code == 0) {
				JSONObject infoobject = resultJsonObject.optJSONObject("result").optJSONObject("info");
				activity.designerName=infoobject.optString("nickname");
				activity.nameView.setText(activity.designerName);
				JSONArray serviceArray = infoobject.optJSONArray("service");
				if (serviceArray != null) {
					// Ids 1 and 2 map to residentialView and businessView; any other id changes
					// nothing, and a view shown once stays shown.
					for (int i = 0; i < serviceArray.length(); i++) {
						JSONObject serviceobject = serviceArray.optJSONObject(i);
						int id = serviceobject.optInt("id");
						if (id==1) {
							activity.residentialView.setVisibility(View.VISIBLE);
						}else if (id==2) {
							activity.businessView.setVisibility(View.VISIBLE);
						}
					}
				}
			}else {
				Toast.makeText(activity.getApplicationContext(), status_reason, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error gets the generic network message here, while a nonzero status gets the
			// server's own reason above.
			Toast.makeText(activity.getApplicationContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
		}	
	}
 }
