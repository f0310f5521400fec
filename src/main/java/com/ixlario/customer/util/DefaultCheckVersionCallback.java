/*
 * Handles a background version check. Unlike the user-started check, it shows no progress dialog
 * and stays silent when the app is current. It speaks up only with the update dialog, a server
 * status reason, or a network error toast, and parse errors are only printed.
 */
package com.ixlario.customer.util;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.VersionResEntity;

class DefaultCheckVersionCallback extends StringCallback<String> {
	final VersionChecker owner;

	DefaultCheckVersionCallback(VersionChecker versionChecker) {
		owner = versionChecker;
	}

	@Override
    public void onFailure(RequestError error, String msg) {
        VersionChecker.activity.showToast(
        		VersionChecker.activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Response<String> response) {
		try {
			BaseEntity baseEntity = new BaseEntity(response.result);

			if (baseEntity.getStatus_code() != 0) {
				VersionChecker.activity
						.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
			} else {
				// Same float comparison as the manual check: only a strictly greater server number
				// opens the update dialog.
				VersionResEntity entity = JSON.parseObject(
						baseEntity.getResult(), VersionResEntity.class);
			
				// 检查是否需要更新
				if (Float.parseFloat(entity.version_num) > Float
						.parseFloat(MetaDataUtil
								.getAppVersionName(VersionChecker.activity))) {
					owner.showUpdateDialog(entity.upgrade_content,
							entity.android_url, entity.coerce_upgrade);
				}	
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
