/*
 * Loads one order's details into MeasurementsActivity while a progress dialog is shown. onStart
 * opens the dialog. On status 0, onSuccess fills the service, address, phone, id and time texts,
 * sets the booking message and fee for the order_type, and passes the numeric status to
 * showStatus. Every path closes the dialog, including parse errors, which are routed into
 * onFailure.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 量房订单详情
 */
class OrderDetailCallback extends StringCallback<String> {

    final MeasurementsActivity activity;

    OrderDetailCallback(MeasurementsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        // The base onStart runs first; then the progress dialog opens before the request is
        // answered.
        super.onStart();
        // This dialog has to be closed by onSuccess or onFailure, or it stays on screen.
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        String result = responseInfo.result;
        try {
            JSONObject resultobject = new JSONObject(result);
            Log.i("TAG", "量房订单详情" + result);
            int status_code = resultobject.optJSONObject("status").optInt("status_code");
            String status_reason = resultobject.optJSONObject("status").optString("status_reason");
            if (status_code == 0) {
                JSONObject informationobject = resultobject.optJSONObject("result").optJSONObject("info");
                // order_type and home_type are read as ints for the branches below, and the other
                // fields are read as strings for display.
                int order_type = informationobject.optInt("order_type");
                String community = informationobject.optString("community");
                String telephone = informationobject.optString("telephone");
                int home_type = informationobject.optInt("home_type");
                String add_time = informationobject.optString("add_time");
                String order_id = informationobject.optString("order_id");
                String price = informationobject.optString("price");
                int status = informationobject.optInt("status");
                // order_type and home_type are passed as strings and price gets a "￥" prefix. For
                // example, price "200" with order_type 1 and home_type 13 is passed as "1", "13",
                // "￥200".
                String home_price = activity.describeService(order_type + "", home_type + "", "￥" + price);
                // Appending an empty string only turns the value into a string before setText.
                activity.serviceText.setText(home_price + "");
                activity.addressText.setText(community);
                activity.roomPhoneText.setText(telephone);
                activity.orderIdText.setText(order_id);
                activity.orderTimeText.setText(add_time);
                // Type 1 is residential and type 2 is commercial, both with a 200 fee; type 3 is
                // whole-home design with a 1000 fee. Any other type leaves measureTv1 and monText
                // unchanged.
                if (order_type == 1) {
                    activity.measureTv1.setText("您预约的普通住宅成功");
                    activity.monText.setText("200元  已支付 可抵设计费");
                } else if (order_type == 2) {
                    activity.measureTv1.setText("您预约的商业设计成功");
                    activity.monText.setText("200元  已支付 可抵设计费");
                } else if (order_type == 3) {
                    activity.monText.setText("1000元  已支付 可抵设计费");
                    activity.measureTv1.setText("您预约的整装设计成功");
                }

                // showStatus gets the raw int status, after the text fields are filled.
                activity.showStatus(status);

            } else {
                DialogUtil.dismissProgressDialog();
            }
            // This line is reached after either branch, so the dialog closes once parsing has
            // finished.
            DialogUtil.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error is routed into onFailure with a null RequestError, so the progress
            // dialog is still closed.
            onFailure(null, e.getMessage());
        }
    }

    @Override
    public void onFailure(RequestError arg0, String message) {
        // This method only closes the dialog; no message is shown for a failed request.
        DialogUtil.dismissProgressDialog();
    }
}
