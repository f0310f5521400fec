/*
 * Handles the server reply to a request that adds a work to the user's collection, and mirrors
 * CancelCollectCallback. BaseEntity wraps the reply body. Status 0 sets
 * WorkDetailActivity.collected to "1", shows a short success toast and redraws the collect icon. A
 * non-zero status shows the server reason and closes the shared progress dialog. A network failure
 * shows only the network-error toast.
 */
package com.ixlario.customer.activity.finddesigner;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.data.resolvedata.BaseEntity;

//收藏作品回调
class CollectCallback extends StringCallback<String>{
	final WorkDetailActivity activity;
	
	CollectCallback(WorkDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

		BaseEntity mBaseEntity = new BaseEntity(responseInfo.result);
		if (mBaseEntity.getStatus_code() != 0) {
			activity.showToast(mBaseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
			// The progress dialog is closed only on this error branch; neither the success path
			// nor onFailure closes it here.
			DialogUtil.dismissProgressDialog();
		}else{
			activity.collected = "1";
			// The application context is used for the toast, so it does not depend on this
			// activity's window.
			Toast.makeText(activity.getApplicationContext(), "收藏成功",
					Toast.LENGTH_SHORT).show();
			activity.updateCollectIcon(activity.collected);
		}
	}
	
	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
	}
}
