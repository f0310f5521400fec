/*
 * Loads a batch of images for Tab2, with a progress dialog shown from onStart until the reply is
 * handled. With status_code 0, it stores the remaining count and opNo from result, appends each
 * image's id and url to Tab2's images and switches Tab2 to stage 3. Other codes show status_reason
 * as a toast. A failed request closes the dialog and falls back to the designer page request with
 * the stored user id and uss.
 */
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

class DetailInfoCallback extends StringCallback<String> {
    final Tab2 tab;
    final String uss;
    final String userId;

    DetailInfoCallback(Tab2 tab2, String userId, String uss) {
        super();
        this.tab = tab2;
        this.userId = userId;
        this.uss = uss;
    }

    @Override
    public void onFailure(RequestError requestError, String s) {
        // On failure the dialog closes and Tab2 falls back to the designer page with the same user
        // id and uss, plus "5".
        DialogUtil.dismissProgressDialog();
        tab.requestDesignerPage(userId, uss, "5");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog opens before the request runs. onFailure closes it, and so do both the normal
        // end and the JSON error path of onSuccess.
        DialogUtil.showProgressDialog(tab.getActivity(), tab.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {
        String s1 = responseinfo.result;
        try {
            JSONObject jsonobject = new JSONObject(s1);
            int statusCode = jsonobject.optJSONObject("status").optInt("status_code");
            String statusReason = jsonobject.optJSONObject("status").optString("status_reason");
            if (statusCode == 0) {
                // "left" becomes tab.imagesLeft and is shown as text. A missing key gives 0.
                tab.imagesLeft = jsonobject.optJSONObject("result").optInt("left");
                tab.sizeText.setText((new StringBuilder()).append("").append(tab.imagesLeft).toString());
                // opNo is kept on Tab2; a missing key gives an empty string.
                tab.opNo = jsonobject.optJSONObject("result").optString("opNo");
                JSONArray imageArray = jsonobject.optJSONObject("result").optJSONArray("images");
                if (imageArray != null) {
                    // Images are added to the existing list without clearing it first, so images
                    // from repeated replies pile up.
                    for (int i = 0; i < imageArray.length(); i++) {
                        JSONObject jsonobject2 = imageArray.optJSONObject(i);
                        BaseImage baseImage = new BaseImage();
                        String url = jsonobject2.optString("url");
                        baseImage.setId(jsonobject2.optInt("id"));
                        baseImage.setUrl(url);
                        tab.images.add(baseImage);
                    }

                }
                // Stage 3 is shown even when the images array is missing.
                tab.showStage(3);
            } else {
                Toast.makeText(tab.getActivity(), statusReason, Toast.LENGTH_SHORT).show();
            }
            DialogUtil.dismissProgressDialog();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            DialogUtil.dismissProgressDialog();
        }
    }
}
