/*
 * ORM model for table TChatListInfo, holding one conversation summary. Every mapped column is a
 * string, including add_time and unread, and no field is marked @PrimaryKey.
 */
package com.ixlario.customer.db.model;

import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.Table;
import com.ixlario.customer.data.resolvedata.chatlist.ChatLInfo;
import com.ixlario.customer.data.resolvedata.chatlist.UserInfo;

@Table(name = "TChatListInfo")
public class ChatListInfo {

    @Column(name = "chat_id")
    public String chat_id;
    @Column(name = "from_user")
    public String from_user;
    @Column(name = "to_user")
    public String to_user;
    @Column(name = "content")
    public String content;
    @Column(name = "username")
    public String username;
    @Column(name = "content_id")
    public String content_id;
    @Column(name = "add_time")
    public String add_time;
    @Column(name = "service")
    public String service;
    @Column(name = "unread")
    public String unread;
    @Column(name = "photo")
    public String photo;

    /**关联两张表的数据，但是没有映射到表中去，*/
    public UserInfo user_info;
    /**
     * chat_info carries the nested content object separately from the mapped content column.
     */
    public ChatLInfo chat_info;
}
