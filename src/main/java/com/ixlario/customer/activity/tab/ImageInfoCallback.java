/*
 * Loads a batch of images for Tab2_1, with a progress dialog shown from onStart until the reply is
 * handled. With status_code 0, it stores the remaining count and opNo from result, appends each
 * image's id and url to the tab's images and passes every url to preloadImage. Then stage 3 is
 * shown. Other codes show status_reason as a toast. A failed request closes the dialog and repeats
 * the designer page request with the stored user id, uss and "5".
 */
package com.ixlario.customer.activity.tab;

import android.util.Log;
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

class ImageInfoCallback extends StringCallback<String> {

    final Tab2_1 tab;
    /**
     * userId and uss are used only to repeat the designer page request after a failure.
     */
    final String uss;
    final String userId;

    ImageInfoCallback(Tab2_1 tab2_1, String userId, String uss) {
        super();
        this.tab = tab2_1;
        this.userId = userId;
        this.uss = uss;
    }

    @Override
    public void onFailure(RequestError requestError, String s) {
        // On failure the dialog closes and the tab falls back to the designer page with the same
        // user id and uss, plus "5".
        DialogUtil.dismissProgressDialog();
        tab.requestDesignerPage(userId, uss, "5");
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(tab.getActivity(), tab.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {
        String s1 = responseinfo.result;
        // The raw body is logged before parsing, so it shows up even when the JSON is malformed.
        Log.i("TAG", (new StringBuilder()).append("\u83B7\u53D6\u56FE\u7247\u6210\u529F").append(s1).toString());
        try {
            JSONObject jsonobject = new JSONObject(s1);
            int statusCode = jsonobject.optJSONObject("status").optInt("status_code");
            String statusReason = jsonobject.optJSONObject("status").optString("status_reason");
            if (statusCode == 0) {
                tab.imagesLeft = jsonobject.optJSONObject("result").optInt("left");
                // "left" becomes tab.imagesLeft and is shown in sizeText. A missing key gives 0.
                tab.sizeText.setText((new StringBuilder()).append("").append(tab.imagesLeft).toString());
                // opNo is kept on the tab; a missing key gives an empty string.
                tab.opNo = jsonobject.optJSONObject("result").optString("opNo");
                JSONArray jsonarray = jsonobject.optJSONObject("result").optJSONArray("images");
                if (jsonarray != null) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject1 = jsonarray.optJSONObject(i);
                        BaseImage baseimage = new BaseImage();
                        String s3 = jsonobject1.optString("url");
                        baseimage.setId(jsonobject1.optInt("id"));
                        baseimage.setUrl(s3);
                        // Each image joins the list before its url is preloaded, and the list is
                        // not cleared first, so earlier images stay.
                        tab.images.add(baseimage);
                        tab.preloadImage(s3);
                    }

                }
                // Stage 3 follows even when no images array came back.
                tab.showStage(3);
            } else {
                Toast.makeText(tab.getActivity(), statusReason, Toast.LENGTH_SHORT).show();
            }
            // Both the success path and the status-error path close the dialog here; the catch
            // below closes it for malformed JSON.
            DialogUtil.dismissProgressDialog();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            DialogUtil.dismissProgressDialog();
        }
    }
}
