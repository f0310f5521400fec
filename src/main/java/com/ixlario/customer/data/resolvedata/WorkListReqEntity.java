/*
 * Reusable request for work lists, covering either home-page filtering or one designer's works.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 作品列表请求：首页筛选(bedroom, style_id, area)或设计师的作品(user_id, uss, designer_id)
 */
public class WorkListReqEntity {
    public String pageNo;
    public String pageSize;
    public String bedroom;
    public String style_id;
    public String area;
    public String user_id;
    public String uss;
    public String designer_id;

    /** 全部置空，空字段不会写进JSON */
    public void clear() {
        // Nulling every field lets one instance be reused for the other query shape without values
        // from the previous query being sent along.
        pageNo = null;
        pageSize = null;
        bedroom = null;
        style_id = null;
        area = null;
        user_id = null;
        uss = null;
        designer_id = null;
    }
}
