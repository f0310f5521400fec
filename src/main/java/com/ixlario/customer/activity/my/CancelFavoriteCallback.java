/*
 * Handles the server reply to a request that cancels a favorite on the favorites screen, and tells
 * the user by toast whether it worked. On a network failure it also dismisses the progress dialog.
 */
package com.ixlario.customer.activity.my;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;

class CancelFavoriteCallback extends StringCallback<String> {
	final FavoritesActivity activity;

	CancelFavoriteCallback(FavoritesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		DialogUtil.dismissProgressDialog();
		activity.showToast(activity.getString(R.string.net_error),
				Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  msg =" + msg);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
	}

	@Override
	public void onSuccess(Response<String> response) {

		LogUtil.d("json", "responseInfo.result =" + response.result);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
		BaseEntity baseEntity = new BaseEntity(response.result);

		// A status code of 0 means success; any other code shows the server's own reason text
		// instead of the success message.
		if (baseEntity.getStatus_code() != 0)
			activity.showToast(baseEntity.getStatus_reason(),
					Toast.LENGTH_SHORT);
		else
			activity.showToast(
					activity.getString(R.string.work_detail_cacel_collect),
					Toast.LENGTH_SHORT);

	}
}
