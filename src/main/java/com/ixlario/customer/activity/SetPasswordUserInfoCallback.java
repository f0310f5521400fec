/*
 * Handles the public-info reply in the set-password flow, wrapping the body in BaseEntity to read
 * its status and result. A non-zero status toasts the reason and hides the dialog. On status 0, a
 * non-null result is parsed into CustomerInfoResEntity and saved. If a user id is then stored, the
 * chat name lookup starts with that id and the uss.
 */
package com.ixlario.customer.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.CustomerInfoResEntity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;

class SetPasswordUserInfoCallback extends StringCallback<String> {
	final SetPasswordActivity activity;
	
	SetPasswordUserInfoCallback(SetPasswordActivity setPasswordActivity) {
		activity = setPasswordActivity;
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		DialogUtil.dismissProgressDialog();
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
	}

	@Override
	public void onSuccess(Response<String> responseInfo) {
		LogUtil.d("json", "getWork responseInfo.result ="+responseInfo.result);
		LogUtil.d("json", "getWork  getRequestUrl ="+getRequestUrl());

		BaseEntity baseEntity = new BaseEntity(responseInfo.result);


		if(baseEntity.getStatus_code() != 0) {
			activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
		} 
		else{
			if(baseEntity.getResult() != null){
				activity.saveUserInfo(JSON.parseObject(baseEntity.getResult(), CustomerInfoResEntity.class));
			}
			// The id and uss are read back from UserPrefs. When no id is stored, no further
			// request starts and the progress dialog is not dismissed here.
			if(!TextUtils.isEmpty(UserPrefs.getUserId(activity))) {
				activity.fetchEaseName(UserPrefs.getUserId(activity),UserPrefs.getUss(activity));
			}
		}
	}
}
