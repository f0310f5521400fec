/*
 * ORM model for table TOrderInfo, the table DatabaseHelper.onUpgrade adds to version-1 databases;
 * each row is one order with an int _id key.
 */
package com.ixlario.customer.db.model;

import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.PrimaryKey;
import com.base.db.orm.annotation.Table;

@Table(name = "TOrderInfo")
public class OrderInfo {

    @PrimaryKey
    @Column(name = "_id")
    public int _id;

    @Column(name = "order_id")
    public String order_id;// 订单id
    @Column(name = "user_id")
    public String user_id;// 用户id
    /**
     * designer_id and order_type are int columns, while the ids and times elsewhere in this model
     * are strings.
     */
    @Column(name = "designer_id")
    public int designer_id;// 设计师id
    @Column(name = "order_type")
    public int order_type;// 状态
    @Column(name = "status")
    public String status;// 订单类型（已支付、未支付）
    @Column(name = "new_state")
    public String new_state;//是否为新订单
    @Column(name = "add_time")
    public String add_time;// order 增加时间
    @Column(name = "update_time")
    public String update_time;// order 更新时间
}
