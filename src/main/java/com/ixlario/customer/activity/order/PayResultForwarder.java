package com.ixlario.customer.activity.order;

import com.ixlario.customer.alipay.AlipayPay;

/**
 * Forwards the Alipay result to the PayActivity held by the PayCallback.
 */
class PayResultForwarder implements AlipayPay.PayResultListener {

	final PayCallback outer;

	PayResultForwarder(PayCallback outer) {
		this.outer = outer;
	}

	@Override
	public void result() {
		outer.activity.showResultDialog();
	}
}
