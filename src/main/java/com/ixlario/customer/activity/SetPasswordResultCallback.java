/*
 * Handles the reply to the set-password request and keeps the new plain password so the user can
 * sign in with it afterward. onStart shows the progress dialog that later steps of the chain
 * dismiss. A status_code of 0 calls loginWithNewPassword with the kept password. Any other code
 * toasts the server reason, and a body that is not JSON shows the network-error toast.
 */
package com.ixlario.customer.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SetPasswordResultCallback extends StringCallback<String> {
	final String password;
	final SetPasswordActivity activity;
	
	SetPasswordResultCallback(SetPasswordActivity setPasswordActivity, String password) {
		activity = setPasswordActivity;
		this.password = password;
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void onSuccess(Response<String> responseInfo) {

		String result = responseInfo.result;
		try {
			JSONObject jsonobject = new JSONObject(result);
			int status_code = jsonobject.optJSONObject("status").optInt("status_code");
			//判断状态码是否成功
			if(status_code == 0){
				// The dialog is not dismissed here because the login request continues under it.
				activity.loginWithNewPassword(password);
			} else {
				activity.showToast(jsonobject.optJSONObject("status").optString("status_reason"), Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
		}
		// This runs after every branch, including the parse-error one, so the raw body is always
		// logged.
		Log.i("TAG", result);
	}
	
	@Override
	public void onStart() {
		DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
	}
}
