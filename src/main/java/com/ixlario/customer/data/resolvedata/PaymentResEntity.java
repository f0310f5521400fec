/*
 * Payment reply: only prepay_id is used for the WeChat path, and the three other fields for the
 * Alipay path.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 支付返回：微信用 prepay_id，支付宝用商品名、交易号和金额
 */
public class PaymentResEntity {
    public String prepay_id;
    public String goods_name;
    public String trade_no;
    public String price;
}
