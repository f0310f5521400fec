/*
 * Handles the reply to a like or dislike in Tab2_1, which also carries the next batch of images.
 * On status 0 it stores the remaining count in tab.imagesLeft, shows it in sizeText, appends each
 * returned image to tab.images while preloading its URL, then calls showStage(1). A nonzero status
 * toasts the server's reason. Unparseable JSON and network failures both end in onFailure, whose
 * toast depends on likeState.
 */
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

class ImageListCallback extends StringCallback<String> {

    final Tab2_1 tab;
    /**
     * Only "1" and "0" produce a failure toast; any other value leaves onFailure silent.
     */
    final String likeState;

    ImageListCallback(Tab2_1 tab, String likeState) {
        this.tab = tab;
        this.likeState = likeState;
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        String photoUrl = null;
        String content = responseInfo.result;
        Log.i("TAG", "喜欢成功" + content);
        JSONObject json;
        try {
            json = new JSONObject(content);
            int status_code = json.optJSONObject("status").optInt("status_code");
            String status_reason = json.optJSONObject("status").optString("status_reason");
            if (status_code == 0) {
                // A missing left value reads as 0 through optInt and is shown as "0".
                tab.imagesLeft = json.optJSONObject("result").optInt("left");
                tab.sizeText.setText(String.valueOf(tab.imagesLeft));
                JSONArray pictureArray = json
                        .optJSONObject("result").optJSONArray("images");
                // Images are appended to the existing list, not replacing it, and each URL goes to
                // preloadImage as it is read. Entries that are not JSON objects are skipped, and a
                // result without images adds none.
                for (int i = 0; pictureArray != null && i < pictureArray.length(); i++) {
                    JSONObject picture = pictureArray.optJSONObject(i);
                    if (null != picture) {
                        BaseImage baseImage1 = new BaseImage();
                        photoUrl = picture.optString("url");
                        baseImage1.setId(picture.optInt("id"));
                        baseImage1.setUrl(photoUrl);
                        tab.images.add(baseImage1);
                        tab.preloadImage(photoUrl);
                    }

                }
                // Stage 1 is shown even when no images were added.
                tab.showStage(1);

            } else {
                Toast.makeText(tab.getActivity(), status_reason, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Sending parse errors through onFailure with a null error gives them the same like or
            // dislike failure toast as a network error.
            onFailure(null, e.getMessage());
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        if (likeState.equals("1")) {
            Toast.makeText(tab.getActivity(), "喜欢失败", Toast.LENGTH_SHORT).show();
        } else if (likeState.equals("0")) {
            Toast.makeText(tab.getActivity(), "不喜欢失败", Toast.LENGTH_SHORT).show();
        }
    }
}
