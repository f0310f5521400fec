/*
 * Parses the login reply sent after a new password is set, reading status.status_code and
 * status.status_reason from the JSON body. A code of 0 marks issign true, saves user_id and uss
 * through the activity and starts the public-info request. Any other code, or a body that is not
 * JSON, ends the flow by hiding the progress dialog.
 */
package com.ixlario.customer.activity;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SetPasswordLoginCallback extends StringCallback<String> {
	final SetPasswordActivity activity;
	
	SetPasswordLoginCallback(SetPasswordActivity setPasswordActivity) {
		activity = setPasswordActivity;
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		DialogUtil.dismissProgressDialog();
	}
	
	@Override
	public void onSuccess(Response<String> responseInfo) {
		String result = responseInfo.result;
		String status_reason;
		int status_code;
		try {
			JSONObject jsonobject = new JSONObject(result);
			status_code = jsonobject.optJSONObject("status").optInt("status_code");
			status_reason = jsonobject.optJSONObject("status").optString("status_reason");

			// A non-empty reason is toasted whatever the code is, so a successful login can show a
			// server message too.
			if(status_reason.length()!=0){
				Toast.makeText(activity.getApplicationContext(), status_reason, Toast.LENGTH_SHORT).show();
			}
			//判断状态码是否登陆成功
			if(status_code == 0){
				String user_id = jsonobject.optJSONObject("result").optString("user_id");
				String uss = jsonobject.optJSONObject("result").optString("uss");
				// The dialog stays open on this branch because fetchPublicInfo carries on with the
				// same loading state.
				activity.setSharedPre("issign", true);
				activity.saveUserCredentials(user_id, uss);
				//获取用户个人信息
				activity.fetchPublicInfo();
			} else {
				DialogUtil.dismissProgressDialog();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			DialogUtil.dismissProgressDialog();
		}
		
	}
}
