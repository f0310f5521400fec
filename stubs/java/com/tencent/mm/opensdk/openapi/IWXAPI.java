// Stand-in for the WeChat SDK's API (com.tencent.mm.opensdk.openapi): a billing service that needs
// the WeChat app, which is not here, so a request is only checked and kept; nothing is ever paid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** True when the request was handed to WeChat. */
    boolean sendReq(PayReq req);
}
