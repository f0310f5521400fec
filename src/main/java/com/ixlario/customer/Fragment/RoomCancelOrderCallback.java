/*
 * Handles the reply to a cancel-order request for RoomFragment. It parses the JSON body and checks
 * the nested status object. On success it tells the fragment to show its dialog and reload;
 * otherwise it shows the server's reason.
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
 * Receives the server reply to an order cancellation for RoomFragment. A failed request shows the
 * network-error toast.
 */
class RoomCancelOrderCallback extends StringCallback<String> {
    final RoomFragment fragment;

    RoomCancelOrderCallback(RoomFragment roomFragment) {
        super();
        fragment = roomFragment;
    }

    @Override
    public void onFailure(RequestError error, String message) {
        Toast.makeText(this.fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Response<String> response) {
        // The raw body string, which is also logged under the tag TAG before parsing.
        String str = response.result;
        Log.i("TAG", "撤销订单" + str);
        try {
            // A body that is not valid JSON only prints the stack trace, and the user then sees no
            // message at all.
            JSONObject json = new JSONObject(str);
            // A status_code of 0 means success. Any other code shows the server's status_reason as
            // a toast.
            int status = json.optJSONObject("status").optInt("status_code");
            String statusReason = json.optJSONObject("status").optString("status_reason");
            if (status == 0) {
                Toast.makeText(this.fragment.getActivity(), "撤销成功", Toast.LENGTH_SHORT).show();
                // On success, passes the app_phone string to showApplySuccessDialog and then reloads
                // the order info.
                this.fragment.showApplySuccessDialog(fragment.getResources().getString(R.string.app_phone));
                // loadOrderInfo runs as soon as showApplySuccessDialog returns, not after the
                // dialog is dismissed.
                this.fragment.loadOrderInfo();
            } else {
                Toast.makeText(this.fragment.getActivity(), statusReason, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
