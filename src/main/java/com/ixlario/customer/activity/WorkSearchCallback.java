/*
 * Handles a page of work search results for SearchActivity. The failure path and every success
 * branch stop loading and close the progress dialog. A reply with a result and status_code 0 fills
 * the work adapter and records the page size in lastPageSize. A nonzero code toasts status_reason
 * and sets lastPageSize to 0.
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
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.WorkListResEntity;

class WorkSearchCallback extends StringCallback<String> {
    final SearchActivity activity;

    WorkSearchCallback(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    /**
     * A network failure shows the generic error toast and logs the message and request url;
     * lastPageSize and the adapter are left as they were.
     */
    public void onFailure(RequestError requesterror, String s) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.stopLoading();
        DialogUtil.dismissProgressDialog();
        LogUtil.d("json", (new StringBuilder("onFailure  msg =")).append(s)
                .toString());
        LogUtil.d("json", (new StringBuilder("onFailure  getRequestUrl ="))
                .append(getRequestUrl()).toString());
    }

    public void onSuccess(Response<String> response) {
        LogUtil.d("json", (new StringBuilder("responseInfo.result =")).append(
                response.result).toString());
        LogUtil.d("json", (new StringBuilder("onFailure  getRequestUrl ="))
                .append(getRequestUrl()).toString());
        // getResult returns the result part as text, which is parsed again below into
        // WorkListResEntity.
        BaseEntity baseentity = new BaseEntity(response.result);
        // With no result, neither the adapter nor lastPageSize changes, and only the loading
        // cleanup runs.
        if (baseentity.getResult() != null) {
            if (baseentity.getStatus_code() != 0) {
                activity
                        .showToast(baseentity.getStatus_reason(), Toast.LENGTH_SHORT);
                activity.stopLoading();
                DialogUtil.dismissProgressDialog();
                activity.lastPageSize = 0;
                // Returning here skips the shared cleanup below, which is why this branch stops
                // loading and closes the dialog itself.
                return;
            }
            WorkListResEntity worklistresentity = JSON
                    .parseObject(baseentity.getResult(),
                            WorkListResEntity.class);
            // The first page replaces the adapter contents, later pages are appended. For example,
            // 20 items sets lastPageSize to 20.
            if (activity.pageIndex > 1)
                activity.workAdapter.addData(worklistresentity.list);
            else
                activity.workAdapter.setData(worklistresentity.list);
            activity.lastPageSize = (worklistresentity.list.size());
        }
        activity.stopLoading();
        DialogUtil.dismissProgressDialog();
    }
}
