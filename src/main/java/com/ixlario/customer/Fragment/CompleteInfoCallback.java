/*
 * Parses an order-info reply for CompleteFragment. When status_code is 0 it copies
 * result.info.contract_url into the fragment's url field; otherwise it shows status_reason in a
 * long toast. Request failures and JSON errors show nothing to the user.
 */
package com.ixlario.customer.Fragment;

import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CompleteInfoCallback extends StringCallback<String> {

    final CompleteFragment fragment;

    CompleteInfoCallback(CompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError arg0, String arg1) {
        // 网络请求失败
    }

    @Override
    public void onSuccess(Response<String> response) {
        String json = response.result;
        // Parsing is kept in parseJSON so onSuccess only takes the raw string.
        parseJSON(json);
    }

    /**
     * json解析
     */
    private void parseJSON(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json).optJSONObject("status");
            // A missing status_code reads as 0 and is treated as success.
            int status_code = jsonObject.optInt("status_code");
            String status_reason = new JSONObject(json).optJSONObject("status").optString("status_reason");
            if (status_code == 0) {
                JSONObject result = new JSONObject(json).optJSONObject("result");
                JSONObject info = result.optJSONObject("info");
                int totalPrice = info.optInt("total_price");// 总价
                int n_status = info.optInt("status");// 订单状态
                // optString returns an empty string when contract_url is absent, and that empty
                // value still overwrites any earlier url.
                fragment.url = info.optString("contract_url");
            } else {
                Toast.makeText(fragment.getActivity(), status_reason, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
