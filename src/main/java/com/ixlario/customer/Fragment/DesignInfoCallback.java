/*
 * Applies the order-detail reply to DesignFragment. On code 0 it stores status, contract URL and a
 * balance derived from total_price, then updates the fragment's status view and the activity's
 * state display. Otherwise it closes the progress dialog and toasts status_reason. Request
 * failures and parse errors both reset the fragment's pull state, and a parse error also shows the
 * network-error toast.
 */
package com.ixlario.customer.Fragment;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DesignInfoCallback extends StringCallback<String> {

    final DesignFragment fragment;

    DesignInfoCallback(DesignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError arg0, String arg1) {
        fragment.resetPullState();
    }

    @Override
    public void onSuccess(Response<String> response) {
        String json = response.result;
        // 解析
        try {
            JSONObject jsonObject = new JSONObject(json).optJSONObject("status");
            int status_code = jsonObject.optInt("status_code");

            String status_reason = new JSONObject(json).optJSONObject("status").optString("status_reason");
            if (status_code == 0) {
                JSONObject result = new JSONObject(json).optJSONObject("result");
                JSONObject info = result.optJSONObject("info");
                int totalPrice = info.optInt("total_price");// 总价
                // Status is stored first, because updateStatus and showState both read it.
                fragment.status = info.optInt("status");
                fragment.contractUrl = info.optString("contract_url");
                // Balance is total_price minus a fixed 1200: total_price 5000 gives 3800, and a
                // missing total_price, read as 0, gives -1200.
                fragment.balance = totalPrice - 1200;
                fragment.updateStatus(fragment.status);
                fragment.activity.showState(fragment.status);
            } else {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(fragment.getActivity(), status_reason, Toast.LENGTH_LONG).show();
            }
            // Runs for both status codes. A JSONException resets it in onFailure.
            fragment.resetPullState();
        } catch (JSONException e) {
            e.printStackTrace();
            // The null error is not read by onFailure, which only resets the pull state.
            onFailure(null, e.getMessage());
            Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_LONG).show();
        }
        // The raw reply is logged after either path, including a parse failure.
        Log.i("TAG", "订单详情" + json);
    }

}
