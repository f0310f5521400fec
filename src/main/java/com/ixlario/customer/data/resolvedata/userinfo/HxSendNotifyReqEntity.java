/*
 * Notification request holding user_id, the uss login code and the target's Huanxin username, all
 * set once by the constructor.
 */
package com.ixlario.customer.data.resolvedata.userinfo;

public class HxSendNotifyReqEntity {
    public String user_id;//  	用户ID
    public String uss; //		用户登录成功古的验证码
    public String to_user;//   目标用户的环信username  （客户端用户和服务器用户有什么不同，请注意自己代码）

    public HxSendNotifyReqEntity(String user_id, String uss, String to_user) {
        this.user_id = user_id;
        this.uss = uss;
        this.to_user = to_user;
    }

}
