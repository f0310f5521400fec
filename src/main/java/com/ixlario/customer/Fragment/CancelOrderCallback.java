/*
 * Parses the cancel reply's status object. Code 0 toasts success, opens the apply-success dialog
 * with the app_phone string and then reloads the order through requestData. Any other code toasts
 * status_reason. A JSONException is only printed, so the user sees nothing in that case.
 */
package com.ixlario.customer.Fragment;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the cancel reply for DesignFragment. A failed request shows the network-error toast.
 */
class CancelOrderCallback extends StringCallback<String> {

    final DesignFragment fragment;

    CancelOrderCallback(DesignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError arg0, String arg1) {
        Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Response<String> response) {
        String json = response.result;
        Log.i("TAG", "撤销订单" + json);
        try {
            JSONObject jsonObject = new JSONObject(json).optJSONObject("status");
            // optInt gives 0 when status_code is absent, so a reply without it takes the success
            // branch.
            int status_code = jsonObject.optInt("status_code");
            String status_reason = new JSONObject(json).optJSONObject("status").optString("status_reason");
            if (status_code == 0) {

                Toast.makeText(fragment.getActivity(), "撤销成功", Toast.LENGTH_SHORT).show();
                // The dialog opens before the reload, so it shows while the order is fetched
                // again.
                fragment.showApplySuccessDialog(fragment.getResources().getString(R.string.app_phone));
                fragment.requestData();

            } else {
                Toast.makeText(fragment.getActivity(), status_reason, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
