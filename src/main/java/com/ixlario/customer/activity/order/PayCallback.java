/*
 * Asks the server to create a payment and then starts the chosen payment SDK. onStart shows a
 * progress dialog. On status 0, onSuccess parses the result into PaymentResEntity with fastjson
 * and starts WeChat Pay or Alipay depending on payType. A nonzero status shows the server's
 * reason. Every path closes the progress dialog, and onFailure shows net_error.
 */
package com.ixlario.customer.activity.order;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;
import com.ixlario.customer.alipay.AlipayPay;
import com.ixlario.customer.data.resolvedata.BaseEntity;
import com.ixlario.customer.data.resolvedata.PaymentResEntity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.wxapi.WxPayManager;

/**
 * 支付接口
 */
class PayCallback extends StringCallback<String> {

    final PayActivity activity;
    /**
     * payType "1" selects WeChat Pay and "2" selects Alipay; any other value starts no payment.
     */
    final String payType;

    PayCallback(PayActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("TAG", "订单" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        // When getResult returns null, no payment starts and only the dialog is closed below.
        if (baseEntity.getResult() != null) {
            if (baseEntity.getStatus_code() == 0) {
                // WeChat uses only prepay_id, while Alipay uses goods_name, trade_no and price.
                PaymentResEntity paymentResEntity = JSON.parseObject(baseEntity.getResult(), PaymentResEntity.class);

                if ("1".equals(payType)) {
                    // 调用微信支付接口
                    WxPayManager wxPayManager = new WxPayManager(activity, paymentResEntity.prepay_id);
                    wxPayManager.sendPayReq();

                } else if ("2".equals(payType)) {
                    // 调用支付宝支付接口
                    AlipayPay alipayPay = new AlipayPay(activity);
                    alipayPay.pay(paymentResEntity.goods_name, paymentResEntity.trade_no, paymentResEntity.price);
                    // The listener is attached after pay() is called. Its result shows the result
                    // dialog through PayResultForwarder.
                    alipayPay.setPayResultListener(new PayResultForwarder(this));
                }
            } else {
                // The method returns early after closing the dialog, so the dismissal at the end
                // is not reached.
                activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
                DialogUtil.dismissProgressDialog();
                return;
            }

        }


        // Reached after a payment has been started, or when there is no result, so the dialog
        // closes right after the SDK call is made.
        DialogUtil.dismissProgressDialog();

    }

    @Override
    public void onFailure(RequestError arg0, String message) {
        // A failed request shows the generic network error, logs the URL, and then closes the
        // progress dialog.
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        DialogUtil.dismissProgressDialog();
    }
}
