/*
 * Handles the HTTP reply to the chat account lookup made after a password is set. A failure hides
 * the dialog and shows a network-error toast, then still moves on to MainActivity and finishes the
 * password screen. A success logs the body and URL and hands the whole response to
 * SetPasswordActivity.handleHuanxinInfo, which decides the next step.
 */
package com.ixlario.customer.activity;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;

class SetPasswordHuanxinCallback extends StringCallback<String> {
	final SetPasswordActivity activity;
	
	SetPasswordHuanxinCallback(SetPasswordActivity setPasswordActivity) {
		activity = setPasswordActivity;
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		DialogUtil.dismissProgressDialog();
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		activity.startActivity(MainActivity.class, null);
		activity.finish();
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
	}

	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("json", "getWork responseInfo.result ="+responseInfo.result);
		LogUtil.d("json", "getWork  getRequestUrl ="+getRequestUrl());
		activity.handleHuanxinInfo(responseInfo);

	}
}
