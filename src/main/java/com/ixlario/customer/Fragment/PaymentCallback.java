/*
 * Handles the create-payment reply for DesignFragment and starts the chosen payment app. onStart
 * opens a progress dialog, and each outcome below closes it. A network failure shows the
 * network-error toast, and a non-zero status code toasts its reason. With a zero code the result
 * is parsed into PaymentResEntity, and payType picks the channel: "1" sends a WeChat pay request
 * with the prepay id, "2" starts Alipay with the goods name, trade number and price. Any other
 * payType, or a null result, launches nothing.
 */
package com.ixlario.customer.Fragment;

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

class PaymentCallback extends StringCallback<String> {

    final DesignFragment fragment;
    final String payType;

    PaymentCallback(DesignFragment fragment, String payType) {
        this.fragment = fragment;
        this.payType = payType;
    }

    @Override
    public void onFailure(RequestError arg0, String arg1) {
        fragment.showToast(fragment.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(fragment.getActivity(), fragment.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<String> response) {
        LogUtil.d("json", "responseInfo.result =" + response.result);

        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

        // BaseEntity splits the raw reply into status code, reason and a result string that
        // fastjson then maps onto PaymentResEntity.
        BaseEntity baseEntity = new BaseEntity(response.result);
        if (baseEntity.getStatus_code() != 0) {
            fragment.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
        } else {
            if (baseEntity.getResult() != null) {
                PaymentResEntity paymentResEntity = JSON.parseObject(baseEntity.getResult(),
                        PaymentResEntity.class);
                if ("1".equals(payType)) {
                    // 微信支付
                    WxPayManager wxPayMananger = new WxPayManager(fragment.getActivity(),
                            paymentResEntity.prepay_id);
                    wxPayMananger.sendPayReq();

                } else if ("2".equals(payType)) {
                    // 支付宝支付
                    AlipayPay pay = new AlipayPay(fragment.activity);
                    pay.pay(paymentResEntity.goods_name, paymentResEntity.trade_no, paymentResEntity.price);
                    // The listener is set after pay() returns. AlipayResultCallback gets this
                    // callback so it can reach the fragment's popup and requestData.
                    pay.setPayResultListener(new AlipayResultCallback(this));
                }

            }
            // Reached whether or not a payment was launched, so a zero-code reply never leaves the
            // dialog open.
            DialogUtil.dismissProgressDialog();
        }
    }
}
