/*
 * On an Alipay result, closes the fragment's payment popup and reloads the order, reaching the
 * fragment through the PaymentCallback that created this listener.
 */
package com.ixlario.customer.Fragment;

import com.ixlario.customer.alipay.AlipayPay;

class AlipayResultCallback implements AlipayPay.PayResultListener {

    final PaymentCallback paymentCallback;

    AlipayResultCallback(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    @Override
    public void result() {
        paymentCallback.fragment.payPopupWindow.dismiss();
        paymentCallback.fragment.requestData();
    }
}
