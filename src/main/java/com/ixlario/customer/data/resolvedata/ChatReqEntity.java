/*
 * Chat request that carries the session pair user_id and uss plus the target user, content and
 * type; fields left null are not sent.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 带会话信息(user_id, uss)的请求参数；为null的项不会发送
 */
public class ChatReqEntity {

    public String user_id;
    public String uss;
    public String to_user;
    public String content;
    public String type;

    /**
     * Arguments go straight into fields, so a null argument leaves that field out of the request.
     */
    public ChatReqEntity(String user_id, String uss, String to_user, String content, String type) {
        this.user_id = user_id;
        this.uss = uss;
        this.to_user = to_user;
        this.content = content;
        this.type = type;
    }
}
