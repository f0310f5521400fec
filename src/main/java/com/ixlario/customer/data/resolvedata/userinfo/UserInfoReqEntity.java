/*
 * Request body that identifies a user by id and by the uss code returned at login, with plain
 * accessors.
 */
package com.ixlario.customer.data.resolvedata.userinfo;

public class UserInfoReqEntity {
    private String user_id; // 用户ID
    private String uss;// Login返回的安全码

    /**
     * Neither argument is checked, so a null passes straight into the request.
     */
    public UserInfoReqEntity(String user_id, String uss) {
        this.user_id = user_id;
        this.uss = uss;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUss() {
        return uss;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUss(String uss) {
        this.uss = uss;
    }
}
