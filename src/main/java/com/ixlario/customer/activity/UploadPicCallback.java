/*
 * Handles the avatar upload: onStart shows a loading dialog, and the failure and both success
 * paths close it. A nonzero status_code toasts status_reason. A success with a result displays the
 * returned url in the activity's headImage and stores it as the saved head image.
 */
package com.ixlario.customer.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.UploadPicReqEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

class UploadPicCallback extends StringCallback<String> {
    final PerfectdataActivity activity;

    UploadPicCallback(PerfectdataActivity perfectdataactivity) {
        activity = perfectdataactivity;
    }

    public void onFailure(RequestError requesterror, String s) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
    }

    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(activity, activity
                .getString(R.string.loading));
    }

    public void onSuccess(Response<String> response) {
        LogUtil.d("TAG", (new StringBuilder("上传图片 = ")).append(response.result)
                .toString());
        // fastjson maps the whole reply onto UploadPicReqEntity, so its status and result fields
        // come straight from the JSON.
        UploadPicReqEntity uploadpicreqentity = JSON
                .parseObject(response.result, UploadPicReqEntity.class);
        if (uploadpicreqentity.status.getStatus_code() != 0) {
            activity.showToast(uploadpicreqentity.status.getStatus_reason(), Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
            return;
        }
        // A success without a result object leaves the avatar and the saved url unchanged.
        if (uploadpicreqentity.result != null) {
            // The disk cache is cleared first, so displayImage fetches the url instead of reading
            // a copy held on disk.
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage(
                    uploadpicreqentity.result.url, activity.headImage);
            UserPrefs.setHeadImg(activity, uploadpicreqentity.result.url);
        }
        DialogUtil.dismissProgressDialog();
    }
}
