// Stand-in for the WeChat SDK's API factory (com.tencent.mm.opensdk.openapi): see IWXAPI. The
// request is handed over only when the app is registered under its app id; no answer comes back,
// so every order paid this way stays unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id == null || id.isEmpty() ? null : id;
                return registered != null;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return registered != null && registered.equals(req.appId) && req.prepayId != null
                        && !req.prepayId.isEmpty() && req.sign != null;
            }
        };
    }
}
