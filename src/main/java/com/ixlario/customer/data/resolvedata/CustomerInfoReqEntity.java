/*
 * Profile update request in which every field is optional text; null fields are not sent.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 修改用户资料的请求（/udc2/user/finishInfo）；只发送不为null的项
 */
public class CustomerInfoReqEntity {

    public String user_id;
    public String uss;
    public String nickname; // 昵称
    public String area; // 城市
    public String community; // 小区
}
