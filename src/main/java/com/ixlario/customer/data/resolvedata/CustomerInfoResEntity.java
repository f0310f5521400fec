/*
 * Public profile of a user, read from the result of the profile call.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 用户公开信息（/udc2/user/getPubInfo 的result）
 */
public class CustomerInfoResEntity {

    /**
     * Null when the reply has no info object.
     */
    public Info info;

    public static class Info {
        public String user_id;
        public String nickname; // 昵称
        public String headimg; // 头像地址
        public String area; // 城市
        public String community; // 小区
    }
}
