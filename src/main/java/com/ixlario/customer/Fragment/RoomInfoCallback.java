/*
 * Handles the order-info reply for RoomFragment. onStart opens a progress dialog. A reply with
 * status_code 0 fills the header text views from result.info, stores status and passes it to
 * updateStatusView and the activity's showState; any other code toasts status_reason. A parse
 * error goes through onFailure and then shows the network-error toast.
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

class RoomInfoCallback extends StringCallback<String> {

    final RoomFragment fragment;

    RoomInfoCallback(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(RequestError arg0, String arg1) {
        // Closes the progress dialog and ends the pull-refresh the load started.
        DialogUtil.dismissProgressDialog();
        fragment.finishRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(fragment.getActivity(), fragment.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> response) {
        String json = response.result;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            Log.i("TAG", "量房订单详情" + json);
            // A missing status_code reads as 0 and takes the success branch.
            int status_code = jsonObject.optJSONObject("status").optInt("status_code");
            String status_reason = new JSONObject(json).optJSONObject("status").optString("status_reason");
            if (status_code == 0) {
                JSONObject result = new JSONObject(json).optJSONObject("result");
                JSONObject info = result.optJSONObject("info");
                int type = info.optInt("order_type");
                String community = info.optString("community");
                String phone = info.optString("telephone");
                int housetype = info.optInt("home_type");
                String addTime = info.optString("add_time");
                String order_id = info.optString("order_id");
                String price = info.optString("price");
                // Stored before updateStatusView and showState, which both read it.
                fragment.status = info.optInt("status");
                // The ints become strings because formatRoomInfo compares strings. For example,
                // order_type 1, home_type 13 and price "38" give "住宅-大型-￥38/㎡". A missing
                // order_type reads as 0 and leaves the service line blank.
                String typeInfo = fragment.formatRoomInfo(type + "", housetype + "", "￥" + price + "/㎡");
                fragment.serviceView.setText("" + typeInfo);
                fragment.addressView.setText(community);
                fragment.phoneView.setText(phone);
                fragment.orderIdView.setText(order_id);
                fragment.orderTimeView.setText(addTime);

                Log.i("TAG", fragment.status + "");
                fragment.updateStatusView(fragment.status);
                fragment.activity.showState(fragment.status);
            } else {
                Toast.makeText(fragment.getActivity(), status_reason, Toast.LENGTH_SHORT).show();
            }
            // Runs for both status codes, so the dialog and the pull-refresh close even when the
            // error toast is shown. A JSONException closes them in onFailure.
            DialogUtil.dismissProgressDialog();
            fragment.finishRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
            // The null error is not read by onFailure, which closes the dialog and ends the
            // refresh.
            onFailure(null, e.getMessage());
            Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }
}
