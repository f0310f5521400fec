package com.ixlario.customer.activity.tab;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.data.resolvedata.BaseImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a like or a dislike. love "1" or "0" picks the failure toast, and any other value
 * shows none.
 */
class LikeCallback extends StringCallback<String> {

    final Tab2 tab;
    final String love;

    LikeCallback(Tab2 tab2, String love) {
        super();
        this.tab = tab2;
        this.love = love;
    }

    @Override
    public void onFailure(RequestError requestError, String s) {
         if (love.equals("1")) 
            Toast.makeText(tab.getActivity(), "\u559C\u6B22\u5931\u8D25", Toast.LENGTH_SHORT).show();
        else
        if (love.equals("0"))
            Toast.makeText(tab.getActivity(), "\u4E0D\u559C\u6B22\u5931\u8D25", Toast.LENGTH_SHORT).show();
        
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {
        String s2 = responseinfo.result;
        Log.i("TAG", (new StringBuilder()).append("\u559C\u6B22\u6210\u529F").append(s2).toString());
        try {
            JSONObject jsonobject = new JSONObject(s2);
            int i = jsonobject.optJSONObject("status").optInt("status_code");
            String statusReason = jsonobject.optJSONObject("status").optString("status_reason");
            if (i == 0) {
                // The response has the same shape as the detail call: "left" goes to tab.imagesLeft and
                // the counter text.
                tab.imagesLeft = jsonobject.optJSONObject("result").optInt("left");
                tab.sizeText.setText((new StringBuilder()).append("").append(tab.imagesLeft).toString());
                JSONArray jsonarray = jsonobject.optJSONObject("result").optJSONArray("images");
                // Entries that are not JSON objects are skipped, and a result without images adds
                // none. New images go after the ones already held.
                for (int j = 0; jsonarray != null && j < jsonarray.length(); j++) {
                    JSONObject jsonobject2 = jsonarray.optJSONObject(j);
                    if (jsonobject2 != null) {
                        BaseImage baseimage = new BaseImage();
                        String s4 = jsonobject2.optString("url");
                        baseimage.setId(jsonobject2.optInt("id"));
                        baseimage.setUrl(s4);
                        tab.images.add(baseimage);
                    }
                }

                // Success moves to stage 1, while the detail calls move to stage 3.
                tab.showStage(1);
            } else {
                // A non-zero status only shows the server reason; images and the counter stay as
                // they were.
                Toast.makeText(tab.getActivity(), statusReason, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            onFailure(null, jsonexception.getMessage());
        }
    }
}
