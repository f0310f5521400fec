/*
 * Loads the user's favorite works into FavoritesActivity's adapter, replacing its data on success,
 * and ends the screen's refresh on every outcome.
 */
package com.ixlario.customer.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.WorkListResEntity;
import com.ixlario.customer.util.LogUtil;

class FavoritesCallback extends StringCallback<String> {

	final FavoritesActivity activity;

	FavoritesCallback(FavoritesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error),
				Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  msg =" + msg);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

		activity.finishRefresh();
	}

	@Override
	public void onSuccess(Response<String> response) {

		LogUtil.d("json", "responseInfo.result =" + response.result);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
		BaseEntity baseEntity = new BaseEntity(response.result);

		if (baseEntity.getStatus_code() != 0) {
			activity.showToast(baseEntity.getStatus_reason(),
					Toast.LENGTH_SHORT);
			activity.finishRefresh();
		} else {

			if (baseEntity.getResult() != null) {
				// Rewrites every ":{}" into ":[]", so a field sent as an empty object, as in
				// "list":{}, parses as an empty array for WorkListResEntity.
				String result = baseEntity.getResult().replace(":{}", ":[]");
				WorkListResEntity listResEntity = JSON.parseObject(result,
						WorkListResEntity.class);
				// setData replaces the adapter's list, and the notify call that follows redraws
				// it.
				activity.adapter.setData(listResEntity.list);
				activity.adapter.notifyDataSetChanged();
			}
			activity.finishRefresh();
		}

	}

}
