/*
 * Reacts to the outcome of an operation request from Tab2_1. When the status code is 0, it
 * rebuilds the photo stack through initPhotoStack. Any other code, a body that is not valid JSON,
 * or a network failure leaves the stack as it was, since the JSON error is only logged and
 * onFailure is empty.
 */
package com.ixlario.customer.activity.tab;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OperationCallback extends StringCallback<String> {

    final Tab2_1 tab;

    OperationCallback(Tab2_1 tab) {
        this.tab = tab;
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        String content = responseInfo.result;
        JSONObject json;
        try {
            json = new JSONObject(content);
            int status_code = json.optJSONObject("status").optInt("status_code");
            json.optJSONObject("status").optString("status_reason");
            if (status_code == 0) {
                tab.initPhotoStack();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
    }
}
