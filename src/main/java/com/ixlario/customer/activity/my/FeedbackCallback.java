/*
 * Sends the user's feedback from FeedbackActivity and keeps a progress dialog up for the whole
 * request. onStart opens the dialog, and each outcome (network failure, server error or success)
 * shows a toast and then closes it.
 */
package com.ixlario.customer.activity.my;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;

class FeedbackCallback extends StringCallback<String> {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		DialogUtil.dismissProgressDialog();
		activity.showToast(activity.getString(R.string.net_error),
				Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  msg =" + msg);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
	}

	@Override
	public void onStart() {

		DialogUtil.showProgressDialog(activity,
				activity.getString(R.string.loading));

	}

	@Override
	public void onSuccess(Response<String> responseInfo) {

		LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
		BaseEntity baseEntity = new BaseEntity(responseInfo.result);

		// Status 0 means the feedback was accepted; any other code shows the server's reason text.
		if (baseEntity.getStatus_code() != 0) {
			activity.showToast(baseEntity.getStatus_reason(),
					Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
		} else {
			activity.showToast(activity.getString(R.string.feedback_success),
					Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
		}

	}
}
