/*
 * Checks the phone number and SMS code for a password reset. On status_code 0 it stores the
 * returned user_id and opens SetPasswordActivity with the phone number. Other codes end in a
 * toast, and a network failure does nothing.
 */
package com.ixlario.customer.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyPhoneCallback extends StringCallback<String> {
    final SearchPasswordActivity activity;
    /**
     * The number being verified, passed on to SetPasswordActivity as the telephone extra.
     */
    final String telephone;

    VerifyPhoneCallback(SearchPasswordActivity activity,
            String telephone) {
        this.activity = activity;
        this.telephone = telephone;
    }

    public void onFailure(RequestError error, String msg) {
    }

    public void onSuccess(Response<String> responseInfo) {
        String str = responseInfo.result;
        try {
            JSONObject json = new JSONObject(str);
            JSONObject statusJson = json.optJSONObject("status");
            int status = statusJson.optInt("status_code");
            String showText = statusJson
                    .optString("status_reason");
            if (status == 0) {
                JSONObject resultJson = json
                        .optJSONObject("result");
                String user_id = resultJson.optString("user_id");
                // user_id is saved to shared preferences before SetPasswordActivity is opened.
                this.activity.setSharedPre("user_id", user_id);
                Intent intent = new Intent(this.activity,
                        SetPasswordActivity.class);

                intent.putExtra("telephone", this.telephone);
                // Started for result with request code 13, so the reply comes back to
                // SearchPasswordActivity.
                this.activity.startActivityForResult(intent, 13);
            } else if (status == 40004) {
                Toast.makeText(this.activity.getApplicationContext(), "该手机号尚未注册", Toast.LENGTH_SHORT)
                        .show();
            } else if (status == 20028) {
                Toast.makeText(this.activity.getApplicationContext(), "短信验证码错误",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity.getApplicationContext(), showText,
                        Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "判断验证码" + str);
    }
}
