/*
 * Drives the registration request: onStart shows the progress dialog, and onSuccess or onFailure
 * closes it. A reply with status_code 0 stores user_id, uss and the signed-in flag, saves the
 * login with the phone number, and moves on to profile completion. Any other code toasts
 * status_reason.
 */
package com.ixlario.customer.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegistResponseCallback extends StringCallback<String> {
    final RegistActivity activity;
    /**
     * The phone number the request was made for, kept so it can be saved alongside the returned
     * login.
     */
    final String phone;

    RegistResponseCallback(RegistActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void onFailure(RequestError error, String msg) {// 请求失败
        Log.i("TAG", "注册失败" + msg);
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, "正在注册请稍后");
    }

    @Override
    public void onSuccess(Response<String> response) {// 请求成功
        String str = response.result;
        try {
            JSONObject json = new JSONObject(str);
            JSONObject statusJson = json.optJSONObject("status");
            // A missing status_code reads as 0 and takes the success path.
            int status = statusJson.optInt("status_code");
            String showText = statusJson.optString("status_reason");
            if (status == 0) {
                JSONObject resultJson = json.optJSONObject("result");
                String userId = resultJson.optString("user_id");
                String uss = resultJson.optString("uss");
                activity.setSharedPre("user_id", userId);
                activity.setSharedPre("uss", uss);
                activity.setSharedPre("issign", true);
                // 存储登录信息,在跳转页面
                activity.saveLoginInfo(userId, uss, phone);
                activity.goToPerfectData();
            } else {
                Toast.makeText(activity.getApplicationContext(), showText, Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.i("TAG", "注册" + str);
        // Reached after either status branch and after a JSON parse error, so the dialog closes in
        // all three cases.
        DialogUtil.dismissProgressDialog();
    }

}
