/*
 * Handles the designer-info reply on the work detail screen and then starts loading the work
 * itself. onSuccess parses the reply into activity.designerInfo and always goes on to
 * loadWorkDetail, so the detail request follows even after a server-side error. onFailure shows
 * the network-error toast and ends the loading state instead, because the detail load is not
 * started on that path.
 */
package com.ixlario.customer.activity.finddesigner;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;

//获取设计师信息回调
class DesignerInfoCallback2 extends StringCallback<String>{
	final WorkDetailActivity activity;
	
	DesignerInfoCallback2(WorkDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("json", "getDesigerInfo responseInfo.result =" + responseInfo.result);
		LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
		// The boolean from parseResponse is not used, so a non-zero status still leads to
		// loadWorkDetail below.
		parseResponse(responseInfo);// 状态解析
		activity.loadWorkDetail();
	} 
	
	/**
	 * Returns true when the server reports an error (non-zero status, reason toasted) and false
	 * otherwise, including when the result is null and designerInfo is left unchanged.
	 */
	private boolean parseResponse(Response<String> responseInfo){
		BaseEntity mBaseEntity = new BaseEntity(responseInfo.result);
		if (mBaseEntity.getStatus_code() != 0) {// 服务器返回状态不为0
			activity.showToast(mBaseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
			return true;
		}
		if (mBaseEntity.getResult() != null) {
			// Every ":{}" in the raw text becomes ":[]", so an empty object such as "list":{} is
			// parsed as "list":[] before fastjson binds it to DesignerInfoResEntity.
			String result = mBaseEntity.getResult().replace(":{}", ":[]");
			activity.designerInfo = JSON.parseObject(result,
					DesignerInfoResEntity.class);
		}
		return false;
	}
	
	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		activity.stopLoadingState();
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
	}
}
