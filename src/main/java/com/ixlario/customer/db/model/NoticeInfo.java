/*
 * ORM model for table TNoticeInfo, one message per row. It has an int _id key plus a separate
 * message_id string, recipient, title, content, time text and a tab flag.
 */
package com.ixlario.customer.db.model;

import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.PrimaryKey;
import com.base.db.orm.annotation.Table;

@Table(name = "TNoticeInfo")
public class NoticeInfo {
    @PrimaryKey
    @Column(name = "_id")
    public int _id;


    @Column(name = "message_id")
    public String message_id;//消息Id
    @Column(name = "user_id")
    public String user_id;//接受消息的对象
    @Column(name = "title")
    public String title;
    @Column(name = "content")
    public String content;
    @Column(name = "add_time")
    public String add_time;//添加时间，用于显示断车当前时间
    @Column(name = "flag")
    public String flag;//消息选项卡
}
