/*
 * Order list reply: the common status plus a list of orders.
 */
package com.ixlario.customer.data.resolvedata;

import java.util.List;

/**
 * 订单列表的返回：status与result（订单）
 */
public class OrderListResEntity {

    public BaseEntity status;
    public List<Order> result;

    /**
     * status is kept as a string but order_type as an int, so comparisons must use equals for the
     * first and == for the second.
     */
    public static class Order {
        public String order_id;
        /** 0 待支付，1 已预约，2-5 进行中，6/7 完成，99 已取消 */
        public String status;
        /** 1 住宅，2 商业，3 整装 */
        public int order_type;
        public String designer_id;
        public String add_time;
    }
}
