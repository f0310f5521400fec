/*
 * Handles the reply to the password-reset code request. Status_code 0 starts the resend countdown
 * on SearchPasswordActivity, any other code toasts status_reason, and network failures are
 * ignored.
 */
package com.ixlario.customer.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeCallback extends StringCallback<String>
{
	final SearchPasswordActivity activity;
	
	VerifyCodeCallback(SearchPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	public void onFailure(RequestError error, String msg)
	{
	}

	@Override
	public void onSuccess(Response<String> responseInfo)
	{
		String str = responseInfo.result;
		try
		{
			JSONObject json = new JSONObject(str);
			JSONObject statusJson = json.optJSONObject("status");
			// A missing status_code reads as 0, so the countdown starts in that case too.
			int status = statusJson.optInt("status_code");
			String showText = statusJson.optString("status_reason");
			if (status == 0)
			{
				this.activity.startCountdown();
			}
			else
			{
				Toast.makeText(this.activity.getApplicationContext(), showText, Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// Logging runs after the branch, including after a parse error.
		Log.i("TAG", "获取验证码" + str);
	}
	
}
