/*
 * ORM model for table TDesignerInfo, caching a designer's id, name, avatar and service state as
 * strings, with no declared primary key.
 */
package com.ixlario.customer.db.model;

import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.Table;

@Table(name = "TDesignerInfo")
public class DesignerInfo {




    @Column(name = "user_id")
    public String user_id;// 用户的ID
    @Column(name = "realname")
    public String realname;// 用户的昵称
    @Column(name = "headimg")
    public String headimg;// 用户的头像
    @Column(name = "service_state")
    public String service_state;// 设计师的服务状态：0=服务中；1=空闲
}
