/*
 * Fills the pay screen's designer section from a JSON reply made of a status object (status_code,
 * status_reason) and result.info. A progress dialog opens in onStart. It is dismissed on failure,
 * after a parsed reply and after a parse error, so it does not stay up once any reply arrives.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;
import android.widget.Toast;

import com.ixlario.customer.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

class PayDesignerInfoCallback extends com.base.http.callback.StringCallback<String> {
	final PayActivity activity;

	PayDesignerInfoCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(com.base.exception.RequestError error, String msg) {
		com.ixlario.customer.util.DialogUtil.dismissProgressDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		com.ixlario.customer.util.DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
	}

	@Override
	public void onSuccess(com.base.http.Response<String> response) {
		String res = response.result;
		Log.i("TAG", "设计师信息" + res);
		try {
			JSONObject json = new JSONObject(res);
			int statusCode = json.optJSONObject("status").optInt("status_code");
			String statusReason = json.optJSONObject("status").optString("status_reason");
			// Zero is the success code. The nickname and head image are kept on the activity as
			// well as shown, and the image is loaded by ImageLoader with the activity's shared
			// display options.
			if (statusCode == 0) {
				JSONObject resultinfo = json.optJSONObject("result").optJSONObject("info");
				activity.designerName = resultinfo.optString("nickname");
				activity.headImg = resultinfo.optString("headimg");
				activity.payName.setText(activity.designerName);
				ImageLoader.getInstance().displayImage(activity.headImg, activity.payHead, activity.imageOptions);
			}
			else {
				// Any other code leaves the views as they are and shows the server's own reason
				// text.
				Toast.makeText(activity.getApplicationContext(), statusReason, Toast.LENGTH_SHORT).show();
			}
			com.ixlario.customer.util.DialogUtil.dismissProgressDialog();
		}
		catch (JSONException e) {
			e.printStackTrace();
			com.ixlario.customer.util.DialogUtil.dismissProgressDialog();
		}
	}
}
