/*
 * Builds and sends a WeChat pay request for a prepay id. The constructor creates the API with the
 * app id from meta-data and registers it. sendPayReq fills the request with a fresh nonce and
 * timestamp, signs it, and hands it to the WeChat SDK. All configuration comes through meta, which
 * turns a missing meta-data value into an empty string.
 */
package com.ixlario.customer.wxapi;

import android.app.Activity;

import com.ixlario.customer.util.Md5Util;
import com.ixlario.customer.util.MetaDataUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：用服务端给的 prepay_id 组装支付请求，签名后交给微信。
 * app id、商户号和 API 密钥是商户自己的，在清单的 meta-data 里配置。
 */
public class WxPayManager {

    private final Activity activity;
    private final String prepayId;
    private final IWXAPI api;

    public WxPayManager(Activity activity, String prepayId) {
        this.activity = activity;
        this.prepayId = prepayId;
        api = WXAPIFactory.createWXAPI(activity, meta("wx_app_id"));
        api.registerApp(meta("wx_app_id"));
    }

    public void sendPayReq() {
        PayReq req = new PayReq();
        req.appId = meta("wx_app_id");
        req.partnerId = meta("wx_partner_id");
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // 32 hex characters, taken from a random UUID with its dashes removed.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds since the epoch, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按名字排序后接上密钥取 MD5
        req.sign = Md5Util.getMessageDigest("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package="
                + req.packageValue + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp="
                + req.timeStamp + "&key=" + meta("wx_api_key")).toUpperCase();
        api.sendReq(req);
    }

    private String meta(String key) {
        String value = MetaDataUtil.getMetaValue(activity, key);
        // A missing value becomes an empty string rather than null, so the string building above
        // never sees null.
        return value == null ? "" : value;
    }
}
