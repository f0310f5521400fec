package com.ixlario.customer.activity.finddesigner;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.util.LogUtil;

//获取设计师作品回调
class DesignerWorkCallback extends StringCallback<String>{
	/**
	 * Only logs the designer's works. Failures are ignored.
	 */
	final WorkDetailActivity activity;
	
	DesignerWorkCallback(WorkDetailActivity activity){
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
