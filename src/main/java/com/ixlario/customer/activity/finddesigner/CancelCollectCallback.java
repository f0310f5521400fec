/*
 * Handles the server reply to a request that removes a work from the user's collection, and
 * updates the owning WorkDetailActivity. The reply body is wrapped in BaseEntity. A non-zero
 * status code shows the server's reason as a toast and leaves the collect flag alone. Status 0
 * sets the flag to "0" and redraws the icon. A network failure shows the generic network-error
 * toast.
 */
package com.ixlario.customer.activity.finddesigner;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.data.resolvedata.BaseEntity;

//取消收藏作品回调
class CancelCollectCallback extends StringCallback<String>{
	final WorkDetailActivity activity;
	
	CancelCollectCallback(WorkDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
		BaseEntity mBaseEntity = new BaseEntity(responseInfo.result);
		// Any non-zero code counts as failure, so activity.collected keeps its old value and the
		// icon still shows the work as collected.
		if (mBaseEntity.getStatus_code() != 0) {
			activity.showToast(mBaseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
		}else{
			// The flag is written before updateCollectIcon because the icon is redrawn from the
			// value passed in, which is the field just set.
			activity.collected = "0";
			activity.updateCollectIcon(activity.collected);
		}
	}
	
	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  msg =" + msg);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
	}
}
