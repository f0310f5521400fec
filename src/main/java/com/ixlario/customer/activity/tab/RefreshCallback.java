/*
 * Tells Tab2 to reload its data once a request reports status_code 0. Any other code, a failed
 * request or a JSON parse error leaves Tab2 untouched.
 */
package com.ixlario.customer.activity.tab;

import org.json.JSONException;
import org.json.JSONObject;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

class RefreshCallback extends StringCallback<String> {
    final Tab2 tab;

    RefreshCallback(Tab2 tab2) {
        super();
        this.tab = tab2;
    }

    @Override
    public void onFailure(RequestError requestError, String s) {
       
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {
        String s = responseinfo.result;
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.optJSONObject("status").optInt("status_code");
            jsonobject.optJSONObject("status").optString("status_reason");
            // Only the code decides here. A status object without status_code reads as 0 and also
            // triggers loadData.
            if (i == 0) 
               this.tab.loadData();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
