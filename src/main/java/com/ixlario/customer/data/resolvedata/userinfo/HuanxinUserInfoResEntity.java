/*
 * Response carrying a Huanxin username and password inside result, alongside a BaseEntity status.
 */
package com.ixlario.customer.data.resolvedata.userinfo;

import com.ixlario.customer.data.resolvedata.BaseEntity;

public class HuanxinUserInfoResEntity {

    public Result result;
    public BaseEntity status;

    public class Result {
        public String username; //选入环信的用户名
        public String password; //选入环信用户的密码
    }
}
