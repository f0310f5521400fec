/*
 * Handles a designer query reply for Tab2_1 by choosing between two screens. With status 0 and a
 * non-empty result object, it shows the designer list, titles it "推荐设计师", rebuilds tab.designers
 * from the designer array and redraws the avatars. With status 0 and a missing or empty result, it
 * shows the designer layout instead, titles it "发现" and requests a designer page with the stored
 * userId and uss. A nonzero status or malformed JSON changes nothing on screen.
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

class DesignerQueryCallback2 extends StringCallback<String> {

    final Tab2_1 tab;
    final String userId;
    final String uss;

    DesignerQueryCallback2(Tab2_1 tab, String userId, String uss) {
        this.tab = tab;
        this.userId = userId;
        this.uss = uss;
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        String content = responseInfo.result;
        Log.i("TAG", "查询某次操作成功" + content);
        JSONObject json;
        try {
            json = new JSONObject(content);
            int status_code = json.optJSONObject("status").optInt("status_code");
            if (status_code == 0) {
                JSONObject result = json.optJSONObject("result");
                // A result of {} counts as empty just like a missing one, so both take the else
                // branch.
                if (null != result && result.length() != 0) {
                    tab.designerListLayout.setVisibility(View.VISIBLE);
                    tab.designerLayout.setVisibility(View.GONE);
                    tab.titleText.setText("推荐设计师");
                    JSONArray designerArray = result.optJSONArray("designer");
                    // Clearing first leaves only this reply's designers, e.g. an array of three
                    // entries leaves exactly three items.
                    tab.designers.clear();
                    for (int i = 0; i < designerArray.length(); i++) {
                        JSONObject personObj = designerArray
                                .optJSONObject(i);
                        String photo = personObj.optString("photo");
                        String realname = personObj.optString("realname");
                        String expert = personObj.optString("expert");
                        // Missing fields fall back to the opt* defaults instead of throwing.
                        int user_id = personObj.optInt("user_id");
                        BasePersion persion1 = new BasePersion();
                        persion1.setPhoto(photo);
                        persion1.setExpert(expert);
                        persion1.setRealname(realname);
                        persion1.setUser_id(user_id);
                        tab.designers.add(persion1);
                    }
                    // Runs once, after the whole list is built, so the avatars reflect the
                    // complete set.
                    tab.refreshDesignerAvatars();

                } else {
                    tab.designerLayout.setVisibility(View.VISIBLE);
                    tab.designerListLayout.setVisibility(View.GONE);
                    tab.titleText.setText("发现");
                    // Asks for the first images of a new session with the same userId and uss.
                    tab.requestDesignerPage(userId, uss, "5");
                }

            }
        } catch (JSONException e) {
            // A malformed body is only logged, and the views stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
    }
}
