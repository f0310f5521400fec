/*
 * Loads the user's orders into OrderListActivity and then starts the designer lookup for them. On
 * success it saves the orders, gives them to the adapter and calls loadDesigners. Every outcome
 * ends the refresh.
 */
package com.ixlario.customer.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.OrderListResEntity;
import com.ixlario.customer.util.LogUtil;

class OrderListCallback extends StringCallback<String> {
	
    final OrderListActivity activity;
    
    OrderListCallback(OrderListActivity activity) {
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

		LogUtil.d("json", "时间 =" + response.result);
		LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
		// Turns "\":{}" into "\":[]", so a key whose value is an empty object, such as
		// "result":{}, parses as an empty array.
		String result = response.result.replace("\":{}", "\":[]");
		OrderListResEntity entity = JSON.parseObject(result,OrderListResEntity.class);
		if (entity.status.getStatus_code() != 0) {
			activity.showToast(entity.status.getStatus_reason(),
					Toast.LENGTH_SHORT);

			activity.finishRefresh();
		} else {

			// Saving, setting the adapter and requesting designers all happen only when a result
			// is present.
			if (entity.result != null) {
				activity.saveOrders(entity.result);
				activity.adapter.setData(entity.result);
				activity.loadDesigners(entity.result);
			}
			activity.finishRefresh();
		}

	}
}
