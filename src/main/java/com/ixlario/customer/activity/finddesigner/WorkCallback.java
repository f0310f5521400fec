/*
 * Handles the work detail reply on WorkDetailActivity. On success the activity parses the response
 * first and then leaves the loading state. On failure it leaves the loading state, then shows the
 * network-error toast. The loading state is therefore cleared on both paths.
 */
package com.ixlario.customer.activity.finddesigner;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.LogUtil;

class WorkCallback extends StringCallback<String> {
	final WorkDetailActivity activity;
	
	WorkCallback(WorkDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("json", "getWork responseInfo.result =" + responseInfo.result);
		LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());
		// Parsing runs before stopLoadingState, so the loading indicator stays up until the detail
		// data has been handed to the activity.
		activity.handleDetailResponse(responseInfo);
		activity.stopLoadingState();
	}
	
	@Override
	public void onFailure(RequestError error, String msg) {
		activity.stopLoadingState();
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
	}
}
