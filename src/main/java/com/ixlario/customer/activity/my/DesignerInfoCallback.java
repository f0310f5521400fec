/*
 * Fetches designer details for the orders in OrderListActivity and hands them to the list adapter.
 * Every path, whether failure, error status or success, ends with finishRefresh.
 */
package com.ixlario.customer.activity.my;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.BatchDesignerResEntity;
import com.ixlario.customer.designer.BatchDesignerParser;
import com.ixlario.customer.util.LogUtil;

/**
 * 获取订单设计师信息
 */
class DesignerInfoCallback extends StringCallback<String>{

	final OrderListActivity activity;
	
	DesignerInfoCallback(OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error),Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  msg =" + msg);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

		activity.finishRefresh();
	}

	@Override
	public void onSuccess(Response<String> response) {

		LogUtil.d("json", "responseInfo.result =" + response.result);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
		BaseEntity baseEntity = new BaseEntity(response.result);

		// A non-zero status is dropped silently, with no toast, and only the refresh is ended.
		if (baseEntity.getStatus_code() != 0) {
			activity.finishRefresh();
		} else {

			// A successful reply with a null result leaves the adapter's designer info unchanged.
			if (baseEntity.getResult() != null) {
				
				BatchDesignerResEntity data = new BatchDesignerParser().doAction(baseEntity.getResult());
				activity.adapter.setDesingerInfo(data);
			}
			activity.finishRefresh();
		}
	}

}
