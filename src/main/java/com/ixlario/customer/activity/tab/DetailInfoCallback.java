package com.ixlario.customer.activity.tab;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.BaseImage;
import com.ixlario.customer.util.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a batch of images for Tab2 and moves it to stage 3. A progress dialog covers the whole
 * request.
 */
class DetailInfoCallback extends StringCallback<String> {
    final Tab2 tab;
    final String ConfigurationTypeId;
    final String Sort;

    /**
     * s is the sort and s1 the configuration type id, the reverse of the field order.
     */
    DetailInfoCallback(Tab2 tab2, String s, String s1) {
        super();
        this.tab = tab2;
        Sort = s;
        ConfigurationTypeId = s1;
    }

    @Override
    public void onFailure(RequestError requestError, String s) {
        // On failure the dialog closes and Tab2 falls back to the designer page with the same sort
        // and type, plus "5".
        DialogUtil.dismissProgressDialog();
        tab.requestDesignerPage(Sort, ConfigurationTypeId, "5");
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(tab.getActivity(), tab.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {
        String s1 = responseinfo.result;
        try {
            JSONObject jsonobject = new JSONObject(s1);
            int result = jsonobject.optJSONObject("status").optInt("status_code");
            String statusReason = jsonobject.optJSONObject("status").optString("status_reason");
            if (result == 0) {
                // "left" becomes tab.stage and is shown as text. A missing key gives 0.
                tab.stage = jsonobject.optJSONObject("result").optInt("left");
                tab.scrollText.setText((new StringBuilder()).append("").append(tab.stage).toString());
                // A missing opNo is stored as an empty string.
                tab.opNo = jsonobject.optJSONObject("result").optString("opNo");
                JSONArray result1 = jsonobject.optJSONObject("result").optJSONArray("images");
                if (result1 != null) {
                    for (int i = 0; i < result1.length(); i++) {
                        JSONObject jsonobject2 = result1.optJSONObject(i);
                        BaseImage result1BaseImage = new BaseImage();
                        String url = jsonobject2.optString("url");
                        result1BaseImage.setId(jsonobject2.optInt("id"));
                        result1BaseImage.setUrl(url);
                        // Images are appended and never cleared here, so repeated calls add up.
                        tab.images.add(result1BaseImage);
                    }

                }
                tab.showStage(3);
            } else {
                Toast.makeText(tab.getActivity(), statusReason, Toast.LENGTH_SHORT).show();
            }
            // The dialog closes on both status branches and on a parse error.
            DialogUtil.dismissProgressDialog();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            DialogUtil.dismissProgressDialog();
        }
    }
}
