/*
 * Feedback request carrying the session pair user_id and uss, title, content and status, all as
 * text.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 意见反馈的请求（/udc2/feedback/add）
 */
public class FeedBackReqEntity {

    public String user_id;
    public String uss;
    public String title;
    public String content;
    public String status;
}
