/*
 * Paging request whose page number and size are sent as strings; null fields are left out.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 分页列表的请求参数(user_id, uss, pageNo, pageSize)；为null的项不会发送
 */
public class OrderListReqEntity {

    public String user_id;
    public String uss;
    public String pageNo;
    public String pageSize;
}
