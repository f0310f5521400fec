/*
 * ORM row model for table TChatInfo, storing individual chat messages keyed by an int _id primary
 * key.
 */
package com.ixlario.customer.db.model;

import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.PrimaryKey;
import com.base.db.orm.annotation.Table;

@Table(name = "TChatInfo")
public class ChatInfo {

    @PrimaryKey
    @Column(name = "_id")
    public int _id;
    /**
     * insert_time and add_time are boxed Long columns declared with type LONG, so unlike the int
     * key they can hold null when unset.
     */
    @Column(name = "insert_time", type = "LONG")//数据匹配入库并赋值时间
    public Long insert_time;
    @Column(name = "user_id")
    public String user_id;//用户ID
    @Column(name = "from_user")
    public String from_user;//发送这ID
    @Column(name = "send_state")
    public String send_state;//消息的发送状态
    @Column(name = "read_state")
    public String read_state;//消息已经点击查看
    @Column(name = "type")
    public String type;//消息的表现形式：text，notify,icon
    @Column(name = "content")
    public String content;// 消息的内容
    @Column(name = "add_time",type = "LONG")
    public Long add_time;// 时间戳【判断消息状态的变化】
    @Column(name = "show_time")
    public String show_time;// 时间显示【规格化显示给用户】
}
