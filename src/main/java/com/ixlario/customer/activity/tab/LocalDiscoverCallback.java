/*
 * Handles the local discovery reply for Tab2_1. With status 0 and a result array, it replaces
 * tab.designers with one BasePersion per entry and refreshes the avatars. A nonzero status toasts
 * the server's reason. A status-0 reply without a result array, or malformed JSON, leaves the
 * designers and views unchanged.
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

class LocalDiscoverCallback extends StringCallback<String> {

    final Tab2_1 tab;

    LocalDiscoverCallback(Tab2_1 tab) {
        this.tab = tab;
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        String content = responseInfo.result;
        Log.i("TAG", "生成本地发现结果成功" + content);
        JSONObject json;
        try {
            json = new JSONObject(content);
            int status_code = json.optJSONObject("status").optInt("status_code");
            String status_reason = json.optJSONObject("status").optString("status_reason");
            if (status_code == 0) {
                // Here result is itself the array of people, not an object holding a designer
                // array as in the designer query reply.
                JSONArray resultArray = json.optJSONArray("result");
                if (null != resultArray) {
                    // The list is cleared only once the array is known to exist, so a reply
                    // without one keeps the previous designers.
                    tab.designers.clear();
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject result = resultArray.optJSONObject(i);
                        String photo = result.optString("photo");
                        String realname = result.optString("realname");
                        String expert = result.optString("expert");
                        int user_id = result.optInt("user_id");
                        BasePersion persion = new BasePersion();
                        persion.setPhoto(photo);
                        persion.setExpert(expert);
                        persion.setRealname(realname);
                        persion.setUser_id(user_id);
                        tab.designers.add(persion);
                    }
                    // Called once after the loop, so the avatars are redrawn from the full new
                    // list.
                    tab.refreshDesignerAvatars();
                }
            } else {
                Toast.makeText(tab.getActivity(), status_reason, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
    }
}
