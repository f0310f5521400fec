package com.ixlario.customer.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile completion callback. value1 to value4 go to saveUserInfo in that order, and value1 and
 * value2 also go to requestEaseName, which logs in to chat with the account it fetches.
 */
class PerfectInfoCallback extends StringCallback<String> {
    final PerfectdataActivity activity;
    final String value1;
    final String value2;
    final String value3;
    final String value4;

    PerfectInfoCallback(PerfectdataActivity perfectdataactivity, String s,
            String s1, String s2, String s3) {
        activity = perfectdataactivity;
        value1 = s;
        value2 = s1;
        value3 = s2;
        value4 = s3;
    }

    public void onFailure(RequestError requesterror, String s) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    }

    public void onSuccess(Response<String> response) {
        String s = response.result;

        Log.i("TAG", (new StringBuilder("o=======")).append(s).toString());
        try {
            // Only status_code 0 saves and starts the background login. Any other code does
            // nothing.
            if (((new JSONObject(s)).optJSONObject("status")).optInt("status_code") == 0) {
                activity.saveUserInfo(value1, value2, value3, value4);
                activity.requestEaseName(value1, value2);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
