/*
 * Handles a page of a designer's works for DesignerDetailsActivity. On a zero status it parses the
 * list, replaces or extends the activity's workAdapter data depending on appendMode, and stores
 * the page size in loadedCount. Each branch ends the list's loading state, and a network failure
 * also shows a toast.
 */
package com.ixlario.customer.activity.finddesigner;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.WorkListResEntity;
import com.ixlario.customer.util.LogUtil;

class WorkListCallback extends StringCallback<String> {
    final DesignerDetailsActivity activity;
    final boolean appendMode;

    WorkListCallback(DesignerDetailsActivity activity, boolean appendMode) {
        this.activity = activity;
        this.appendMode = appendMode;
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.finishListLoading();
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onSuccess(Response<String> result) {
        LogUtil.d("TAG", "responseInfo.result =" + result.result);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(result.result);
        // The status code is checked only when a result is present. With a null result nothing is
        // parsed, loadedCount keeps its old value and only the loading state is ended.
        if (baseEntity.getResult() != null) {
            if (baseEntity.getStatus_code() != 0) {
                activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
                activity.finishListLoading();
                // Returning here keeps finishListLoading from being called a second time below.
                activity.loadedCount = 0;
                return;
            } else {
                String resultStr = baseEntity.getResult();
                resultStr = resultStr.replace("list\":{}", "list\":[]");// 由于服务端回返回错的JSON
                WorkListResEntity workListResEntity = JSON.parseObject(resultStr, WorkListResEntity.class);
                if (appendMode) {
                    activity.workAdapter.addData(workListResEntity.list);
                } else {
                    activity.workAdapter.setData(workListResEntity.list);
                }

                // loadedCount is the size of the latest page, not a running total: appending pages
                // of 10 and then 4 leaves it at 4.
                activity.loadedCount = workListResEntity.list.size();
            }
        }
        activity.finishListLoading();
    }
}
