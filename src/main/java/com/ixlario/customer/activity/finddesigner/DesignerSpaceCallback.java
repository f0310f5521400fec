/*
 * Logs the designer-space reply body of a DesignerDetailsActivity request under the "TAG" tag and
 * takes no action when the request fails.
 */
package com.ixlario.customer.activity.finddesigner;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.util.LogUtil;

class DesignerSpaceCallback extends StringCallback<String> {
	final DesignerDetailsActivity activity;
	
	DesignerSpaceCallback(DesignerDetailsActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("TAG", "设计师空间=" + responseInfo.result);
	}

	@Override
	public void onFailure(RequestError error, String msg) {
	}
}
