/*
 * Parses the designer-profile reply for MeasureActivity and keeps the result. On status 0 it
 * stores the head image URL and nickname on the activity. It then loads the image into headImage
 * through the shared ImageLoader and shows the name in nameText. A nonzero status and a failed
 * request are ignored without a message.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单总页面设计师接口
 */
class MeasureDesignerCallback extends StringCallback<String> {

	final MeasureActivity activity;
	MeasureDesignerCallback(MeasureActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFailure(RequestError arg0, String arg1) {
	}

	@Override
	public void onSuccess(Response<String> responseInfo) {
		String result = responseInfo.result;
		Log.i("TAG", "订单总页面设计师个人信息"+result);
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			int status_code = resultJsonObject.optJSONObject("status").optInt("status_code");
			String status_reason = resultJsonObject.optJSONObject("status").optString("status_reason");
			// optInt returns 0 when status_code is missing, so such a body also takes this branch.
			if (status_code == 0) {
				JSONObject informationobject = resultJsonObject.optJSONObject("result").optJSONObject("info");
				// Both values are kept on the activity's fields, so they stay available after this
				// call, and the views are then filled from those fields.
				activity.designerHeadUrl=informationobject.optString("headimg");
				activity.designerName=informationobject.optString("nickname");
				// ImageLoader loads and decodes the image asynchronously using the activity's
				// displayOptions, so headImage updates after this method returns.
				ImageLoader.getInstance().displayImage(activity.designerHeadUrl, activity.headImage, activity.displayOptions);
				activity.nameText.setText(activity.designerName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
 }
