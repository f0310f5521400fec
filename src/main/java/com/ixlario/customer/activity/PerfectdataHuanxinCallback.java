/*
 * Runs the progress dialog around one request from PerfectdataActivity. onStart shows it. A
 * failure hides it and shows the network-error toast. A success logs the body and the URL and
 * passes the response on to the activity.
 */
package com.ixlario.customer.activity;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;

/**
 * Hands the whole response to handleHuanxinUserInfo; this class itself only logs it.
 */
class PerfectdataHuanxinCallback extends StringCallback<String> {
    final PerfectdataActivity activity;

    PerfectdataHuanxinCallback(PerfectdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestError requesterror, String s) {
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  getRequestUrl ="
                + getRequestUrl());
    }

    public void onStart() {
        DialogUtil.showProgressDialog(activity,
                activity.getString(R.string.loading));
    }

    public void onSuccess(Response<String> response) {
        LogUtil.d("json", (new StringBuilder("getWork responseInfo.result =")).append(
                response.result).toString());
        LogUtil.d("json", (new StringBuilder("getWork  getRequestUrl =")).append(
                getRequestUrl()).toString());
        // The progress dialog is not dismissed on this path, so handleHuanxinUserInfo must dismiss
        // it or it stays on screen.
        activity.handleHuanxinUserInfo(response);
    }
}
