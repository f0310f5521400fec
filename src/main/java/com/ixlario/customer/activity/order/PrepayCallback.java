/*
 * Handles the reply to the booking request in PayActivity while a progress dialog is shown. On
 * status 0 it stores the new order id and prepay id on the activity and saves the order id,
 * designer id and order type to shared preferences. It then shows popupWindow at the bottom of
 * titleText. A nonzero status toasts the server's reason, and parse errors go through onFailure.
 */
package com.ixlario.customer.activity.order;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约
 */
class PrepayCallback extends StringCallback<String> {

    final PayActivity activity;

    PrepayCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        String result = responseInfo.result;
        Log.i("TAG", "预约成功" + result);
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            int status_code = resultJsonObject.optJSONObject("status").optInt("status_code");
            String status_reason = resultJsonObject.optJSONObject("status").optString("status_reason");
            if (status_code == 0) {
                // Only the order id and prepay_id are taken from the response. prepay_id goes into
                // prepayId.
                activity.orderId = resultJsonObject.optJSONObject("result").optString("order_id");
                // The "result" object is looked up once for each field; both come from the same
                // object.
                activity.prepayId = resultJsonObject.optJSONObject("result").optString("prepay_id");
                // The order id is saved only after it is set on the activity, so the stored value
                // matches the new order; designerId and orderType are saved as the activity
                // already holds them.
                activity.setSharedPre("order_id", activity.orderId);
                activity.setSharedPre("designerId", activity.designerId);
                activity.setSharedPre("order_type", activity.orderType);
                // The popup is anchored to titleText's window with Gravity.BOTTOM and no offset,
                // so it appears along the bottom of the screen.
                activity.popupWindow.showAtLocation(activity.titleText, Gravity.BOTTOM, 0, 0);
            } else {
                Toast.makeText(activity.getApplicationContext(), status_reason, Toast.LENGTH_SHORT).show();
            }
            // Reached after both branches; a parse error skips it, and onFailure then closes the
            // dialog instead.
            DialogUtil.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            // A null RequestError is passed, since a parse error has no request error; onFailure
            // still closes the dialog and shows net_error.
            onFailure(null, e.getMessage());
        }
    }

    @Override
    public void onFailure(RequestError arg0, String message) {
        Log.i("TAG", "错误");
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    }
}
