/*
 * Loads a designer's profile for WorkActivity and then always goes on to loadWorkDetail. The reply
 * is read through BaseEntity, and its status code decides between two paths. A nonzero code shows
 * the reason as a toast. A zero code parses the result with fastjson into designerInfo. A network
 * failure shows the error text and stops the list loading instead of loading the detail.
 */
package com.ixlario.customer.activity.order;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;

class WorkDesignerInfoCallback extends com.base.http.callback.StringCallback<String> {
	final WorkActivity activity;

	WorkDesignerInfoCallback(WorkActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true for a nonzero status and false otherwise. A zero status with a null result
	 * leaves designerInfo as it was.
	 */
	private boolean parseDesignerInfo(com.base.http.Response<String> responseInfo) {
		boolean isError = true;
		BaseEntity baseEntity = new BaseEntity(responseInfo.result);
		if (baseEntity.getStatus_code() != 0) {
			activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
			isError = true;
		}
		else {
			String result = baseEntity.getResult();
			if (result != null) {
				activity.designerInfo = JSON.parseObject(result, DesignerInfoResEntity.class);
			}
			isError = false;
		}
		return isError;
	}

	@Override
	public void onFailure(com.base.exception.RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		activity.stopListLoading();
		com.ixlario.customer.util.LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
	}

	@Override
	public void onSuccess(com.base.http.Response<String> responseInfo) {
		com.ixlario.customer.util.LogUtil.d("json", "getDesigerInfo responseInfo.result =" + responseInfo.result);
		com.ixlario.customer.util.LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
		parseDesignerInfo(responseInfo);
		activity.loadWorkDetail();
	}
}
