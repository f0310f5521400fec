/*
 * Reports the result of requesting a registration SMS code. Status_code 0 shows a fixed sent
 * message, any other code shows the server's status_reason, and a network failure shows nothing.
 */
package com.ixlario.customer.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeCallback extends StringCallback<String> {
    final RegistActivity activity;

    SmsCodeCallback(RegistActivity activity) {
        this.activity = activity;
    }

    public void onFailure(RequestError error, String msg) {
    }

    public void onSuccess(Response<String> responseInfo) {
        String str = responseInfo.result;
        try {
            JSONObject json = new JSONObject(str);
            JSONObject statusJson = json.optJSONObject("status");
            // A missing status_code reads as 0, so that reply is reported as sent.
            int status = statusJson.optInt("status_code");
            String showText = statusJson.optString("status_reason");
            if (status == 0) {
                Toast.makeText(this.activity.getApplicationContext(), "短信验证码已发送", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this.activity.getApplicationContext(), showText, Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw reply is logged even when it failed to parse.
        Log.i("TAG", str);
    }

}
