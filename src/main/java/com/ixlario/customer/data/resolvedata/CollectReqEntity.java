/*
 * Immutable request to collect or uncollect a work, carrying the session pair user_id and uss and
 * the work id.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 收藏、取消收藏作品的请求
 */
public class CollectReqEntity {
    private String user_id;
    private String uss;
    private String work_id;

    /**
     * The fields are set only here and have getters but no setters, so a new request is built for
     * each call.
     */
    public CollectReqEntity(String user_id, String uss, String work_id) {
        this.user_id = user_id;
        this.uss = uss;
        this.work_id = work_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUss() {
        return uss;
    }

    public String getWork_id() {
        return work_id;
    }
}
