/*
 * Fills Tab2's designer list from a JSON reply. With status_code 0, the old list is cleared and
 * each entry of the result array becomes a BasePersion carrying its photo, nickname and user id;
 * Tab2 then redraws. Any other code shows status_reason as a toast. Failed requests are ignored
 * and parse errors are only printed.
 */
package com.ixlario.customer.activity.tab;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.data.resolvedata.BasePersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DesignerListCallback extends StringCallback<String> {

    final Tab2 tab;

    DesignerListCallback(Tab2 tab2) {
        super();
        this.tab = tab2;
    }

    @Override
    public void onFailure(RequestError requestError, String s) {
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {
        String s1 = responseinfo.result;
        Log.i("TAG", (new StringBuilder()).append("\u751F\u6210\u672C\u5730\u53D1\u73B0\u7ED3\u679C\u6210\u529F").append(s1).toString());
        try {
            JSONObject jsonobject = new JSONObject(s1);
            // optInt gives 0 when the status object has no status_code, and 0 counts as success
            // below.
            int i = jsonobject.optJSONObject("status").optInt("status_code");
            String s2 = jsonobject.optJSONObject("status").optString("status_reason");
            if (i == 0) {
                JSONArray jsonarray = jsonobject.optJSONArray("result");
                // Without a result array, the current list stays and showDesigners is not called.
                // An empty array still clears the list and redraws it with no designers.
                if (jsonarray != null) {
                    tab.designers.clear();
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jsonobject1 = jsonarray.optJSONObject(j);
                        String s4 = jsonobject1.optString("headimg");
                        String s5 = jsonobject1.optString("nickname");
                        // A missing user_id becomes 0, and a missing headimg or nickname becomes
                        // an empty string.
                        int k = jsonobject1.optInt("user_id");
                        BasePersion baseperson = new BasePersion();
                        baseperson.setPhoto(s4);
                        baseperson.setRealname(s5);
                        baseperson.setUser_id(k);
                        tab.designers.add(baseperson);
                    }

                    tab.showDesigners();
                }
            } else {
                Toast toast = Toast.makeText(tab.getActivity(), s2, Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
