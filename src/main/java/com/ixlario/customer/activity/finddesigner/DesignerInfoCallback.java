/*
 * Handles the reply to the designer info request made for DesignerDetailsActivity. onSuccess hands
 * the body to handleDesignerInfo, which on a zero status code parses the payload into the
 * activity's designerInfo and shows it. Only when that reports no error is the first page of works
 * requested with loadWorks(1, false). A nonzero status or a network failure instead shows a toast
 * and ends the list's loading state.
 */
package com.ixlario.customer.activity.finddesigner;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;
import com.ixlario.customer.util.LogUtil;

class DesignerInfoCallback extends StringCallback<String> {
    final DesignerDetailsActivity activity;

    DesignerInfoCallback(DesignerDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only for a nonzero status code. A zero status with a null result still returns
     * false, so works are loaded even though no designer was shown.
     */
    private boolean handleDesignerInfo(Response<String> result) {
        BaseEntity baseEntity = new BaseEntity(result.result);
        boolean error = false;
        if (baseEntity.getStatus_code() != 0) {
            activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            activity.finishListLoading();
            error = true;
        } else {
            if (baseEntity.getResult() != null) {
                String resultStr = baseEntity.getResult();
                // 服务端以{}表示空数组,替换为[]以便解析
                resultStr = resultStr.replace(":{}", ":[]");
                Log.i("TAG", resultStr);
                activity.designerInfo = JSON.parseObject(resultStr, DesignerInfoResEntity.class);
                activity.showDesigner(activity.designerInfo);
            }
        }
        return error;
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.finishListLoading();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onSuccess(Response<String> result) {
        LogUtil.d("json", "getDesigerInfo responseInfo.result =" + result.result);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        if (!handleDesignerInfo(result)) {
            activity.loadWorks(1, false);
        }
    }
}
