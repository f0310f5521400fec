// Stand-in for the WeChat SDK's pay request (com.tencent.mm.opensdk.modelpay): the fields the app
// fills in; see IWXAPI.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
