/*
 * Forwards the reply from the work request to WorkActivity, which parses it itself in
 * handleWorkDetail. Both outcomes call stopListLoading, so the list's loading state ends whether
 * the request succeeds or fails.
 */
package com.ixlario.customer.activity.order;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.LogUtil;

class WorkInfoCallback extends StringCallback<String> {

	final WorkActivity activity;

	WorkInfoCallback(WorkActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFailure(RequestError arg0, String message) {
		// Loading stops before the error toast, so the list does not stay in its loading state
		// after a failure.
		activity.stopListLoading();
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
	}
	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("json", "getWork responseInfo.result ="+responseInfo.result);
		LogUtil.d("json", "getWork  getRequestUrl ="+getRequestUrl());
		// handleWorkDetail gets the whole Response and runs before stopListLoading, so the loading
		// state ends after the data is handled.
		activity.handleWorkDetail(responseInfo);
		activity.stopListLoading();
	}
 }
