/*
 * Handles the server reply to the profile-completion request. A failure shows the network-error
 * toast. A reply whose status.status_code is 0 saves the profile and then starts the chat-account
 * request, while any other code does nothing visible.
 */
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
 * Profile completion callback. userId, uss, name and area go to saveUserInfo, and userId and uss
 * also go to requestEaseName, which logs in to chat with the account it fetches.
 */
class PerfectInfoCallback extends StringCallback<String> {
    final PerfectdataActivity activity;
    final String userId;
    final String uss;
    final String name;
    final String area;

    PerfectInfoCallback(PerfectdataActivity perfectdataactivity, String userId,
            String uss, String name, String area) {
        activity = perfectdataactivity;
        this.userId = userId;
        this.uss = uss;
        this.name = name;
        this.area = area;
    }

    public void onFailure(RequestError requesterror, String s) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    }

    public void onSuccess(Response<String> response) {
        String s = response.result;

        Log.i("TAG", (new StringBuilder("o=======")).append(s).toString());
        try {
            // optInt yields 0 when status_code is missing, so a status object without that key
            // counts as success.
            if (((new JSONObject(s)).optJSONObject("status")).optInt("status_code") == 0) {
                activity.saveUserInfo(userId, uss, name, area);
                activity.requestEaseName(userId, uss);
            }
        } catch (JSONException jsonexception) {
            // Unparsable JSON is only printed, and no toast is shown.
            jsonexception.printStackTrace();
        }
    }
}
