/*
 * Passes Alipay's result callback to the PayActivity that owns the PayCallback, which opens the
 * result dialog.
 */
package com.ixlario.customer.activity.order;

import com.ixlario.customer.alipay.AlipayPay;

class PayResultForwarder implements AlipayPay.PayResultListener {

	final PayCallback payCallback;

	PayResultForwarder(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	@Override
	public void result() {
		payCallback.activity.showResultDialog();
	}
}
