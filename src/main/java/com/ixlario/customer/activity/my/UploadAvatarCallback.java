/*
 * Uploads a new avatar for EditUserInfoActivity and shows a progress dialog from onStart until the
 * reply arrives. On success it shows the returned image address in headImage and stores it in
 * UserPrefs. The dialog is closed on failure and on both success branches.
 */
package com.ixlario.customer.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.UploadPicReqEntity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;

class UploadAvatarCallback extends StringCallback<String> {
	final EditUserInfoActivity activity;

	UploadAvatarCallback(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(RequestError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error),
				Toast.LENGTH_SHORT);
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		DialogUtil.showProgressDialog(activity,
				activity.getString(R.string.loading));
	}

	@Override
	public void onSuccess(Response<String> response) {
		LogUtil.d("LogUtil", "responseInfo.result = " + response.result);
		UploadPicReqEntity entity = JSON.parseObject(response.result,
				UploadPicReqEntity.class);
		if (entity.status.getStatus_code() != 0) {
			activity.showToast(entity.status.getStatus_reason(),
					Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
		} else {

			// A null result skips the display and the store but still closes the dialog.
			if (entity.result != null) {

				// Clears the image loader's whole disk cache, not just the avatar, before loading
				// the new address.
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().displayImage(entity.result.url,
						activity.headImage);
				UserPrefs.setHeadImg(activity, entity.result.url);
			}
			DialogUtil.dismissProgressDialog();
		}
	}

}
