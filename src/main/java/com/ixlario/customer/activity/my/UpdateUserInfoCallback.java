/*
 * Reports the result of updating one user info field. The field and value are captured when the
 * request is made and are saved locally only if the server accepts them.
 */
package com.ixlario.customer.activity.my;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.util.LogUtil;

class UpdateUserInfoCallback extends StringCallback<String> {
	final EditUserInfoActivity activity;
	final EditUserInfoActivity.UserInfoField field;
	final String value;

	UpdateUserInfoCallback(EditUserInfoActivity activity,EditUserInfoActivity.UserInfoField field,String value) {
		this.activity = activity;
		this.field = field;
		this.value = value;
	}
	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error),Toast.LENGTH_SHORT);
		LogUtil.d("LogUtil", "onFailure RequestUrl" + getRequestUrl());
	}
	
	@Override
	public void onSuccess(Response<String> response) {
		try {
			BaseEntity baseEntity = new BaseEntity(response.result);
			// Status 0 stores the new value with saveLocal; any other code shows the server's
			// reason and leaves local data as it was.
			if (baseEntity.getStatus_code() == 0) {
				activity.saveLocal(field, value);
			} else {
				activity.showToast(baseEntity.getStatus_reason(),Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			// Any exception while parsing or saving is printed and swallowed, so the logging below
			// still runs.
			e.printStackTrace();
		}
		LogUtil.d("LogUtil", "updateUserInfo responseInfo.result = " + response.result);
		LogUtil.d("LogUtil", "updateUserInfo RequestUrl = " + getRequestUrl());

	}

}
