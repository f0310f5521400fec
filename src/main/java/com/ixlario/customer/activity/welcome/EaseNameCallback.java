/*
 * Handles the reply to IndexActivity's getEaseName request. A network failure dismisses the
 * progress dialog, shows the net_error toast, opens MainActivity and finishes the index screen. A
 * reply is passed unparsed to handleEaseUserInfo, which decides whether a chat login starts.
 */
package com.ixlario.customer.activity.welcome;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;

class EaseNameCallback extends StringCallback<String> {

    final IndexActivity activity;

    EaseNameCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.startActivity(MainActivity.class, null);
        activity.finish();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        LogUtil.d("json", "getWork responseInfo received");
        LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());

        // The boolean returned by handleEaseUserInfo is not used here.
        activity.handleEaseUserInfo(responseInfo);
    }
}
