/*
 * Payment request naming the order, the payment step and the payment channel, all as text.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 支付请求：step 1 量房费；pay_type 1 微信，2 支付宝
 */
public class PaymentReqEntity {
    public String user_id;
    public String uss;
    public String order_id;
    public String step;
    public String pay_type;
}
