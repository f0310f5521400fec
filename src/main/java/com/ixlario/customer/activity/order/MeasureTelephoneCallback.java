/*
 * Fetches the telephone number for MeasureActivity and stores it in the phone field. Nothing is
 * displayed. A nonzero status and a failed request leave phone unchanged.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机号
 */
class MeasureTelephoneCallback extends StringCallback<String> {

	final MeasureActivity activity;
	MeasureTelephoneCallback(MeasureActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFailure(RequestError arg0, String arg1) {
	}

	@Override
	public void onSuccess(Response<String> responseInfo) {
		String result = responseInfo.result;
		Log.i("TAG", "获取手机号"+result);
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			int status_code = resultJsonObject.optJSONObject("status").optInt("status_code");
			String status_reason = resultJsonObject.optJSONObject("status").optString("status_reason");
			if (status_code == 0) {
				// Here telephone sits directly under result, not under result.info as in the
				// designer reply.
				JSONObject informationobject = resultJsonObject.optJSONObject("result");
			
				// Only the field is set, so whatever reads phone later sees the newest successful
				// value.
				activity.phone=informationobject.optString("telephone");	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
 }
