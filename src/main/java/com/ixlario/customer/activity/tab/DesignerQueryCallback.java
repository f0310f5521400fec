/*
 * Decides what Tab2's discovery area shows, based on a query reply. With status_code 0 and no or
 * an empty result object, the first layout and its title are shown and Tab2 requests the designer
 * page with the stored user id and uss plus "5". With a non-empty result, the second layout is
 * shown and Tab2's designers are replaced by the result's designer array before showDesigners.
 * Other codes and failed requests change nothing, and parse errors are only printed.
 */
package com.ixlario.customer.activity.tab;

import android.util.Log;
import android.view.View;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.data.resolvedata.BasePersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DesignerQueryCallback extends StringCallback<String> {

    final Tab2 tab;
    /**
     * userId and uss are kept only to pass on to requestDesignerPage when the result is empty.
     */
    final String uss;
    final String userId;

    DesignerQueryCallback(Tab2 tab2, String userId, String uss) {
        super();
        this.tab = tab2;
        this.userId = userId;
        this.uss = uss;
    }

    @Override
    public void onFailure(RequestError requestError, String s) {
        
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {
        String s1 = responseinfo.result;
        Log.i("TAG", (new StringBuilder()).append("\u67E5\u8BE2\u67D0\u6B21\u64CD\u4F5C\u6210\u529F").append(s1).toString());
        try {
            JSONObject jsonobject = new JSONObject(s1);
            int i = jsonobject.optJSONObject("status").optInt("status_code");
            if (i == 0) {
                JSONObject jsonobject1 = jsonobject.optJSONObject("result");
                // A missing result and an empty {} object are treated alike and both lead to the
                // designer page request.
                if(jsonobject1==null||jsonobject1.length()==0)
                {
                   tab.found1Layout.setVisibility(View.VISIBLE);
                   tab.found2Layout.setVisibility(View.GONE);
                   tab.titleText.setText("\u53D1\u73B0");
                   tab.requestDesignerPage(userId,uss,"5");
                }else {
                tab.found2Layout.setVisibility(View.VISIBLE);
                tab.found1Layout.setVisibility(View.GONE);
                tab.titleText.setText("\u63A8\u8350\u8BBE\u8BA1\u5E08");
                JSONArray jsonarray = jsonobject1.optJSONArray("designer");
                // The list is cleared only in this branch, so the other branch leaves the previous
                // designers in place.
                tab.designers.clear();
                for (int j = 0; j < jsonarray.length(); j++) {
                    JSONObject jsonobject3 = jsonarray.optJSONObject(j);
                    String s3 = jsonobject3.optString("headimg");
                    String nickname = jsonobject3.optString("nickname");
                    int k = jsonobject3.optInt("user_id");
                    BasePersion baseperson = new BasePersion();
                    baseperson.setPhoto(s3);
                    baseperson.setRealname(nickname);
                    baseperson.setUser_id(k);
                    tab.designers.add(baseperson);
                }

                tab.showDesigners();
                }
            }
            
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
