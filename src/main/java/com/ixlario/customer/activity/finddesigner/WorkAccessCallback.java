/*
 * Receives the reply to a request made for WorkDetailActivity. A success writes the body to the
 * debug log under TAG, and nothing reaches the screen either way.
 */
package com.ixlario.customer.activity.finddesigner;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.util.LogUtil;

class WorkAccessCallback extends StringCallback<String>{
	/**
	 * Only logs the reply to /udc2/designer/access. Failures are ignored.
	 */
	final WorkDetailActivity activity;
	
	WorkAccessCallback(WorkDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("TAG", "设计师作品=" + responseInfo.result);
	}
	
	@Override
	public void onFailure(RequestError error, String msg) {
	}
}
