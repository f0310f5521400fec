/*
 * Immutable request for one work's detail, carrying the work id and the viewing user's id.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 作品详情请求
 */
public class WorkDetailReqEntity {
    private String work_id;
    private String user_id;

    /**
     * Both values are fixed at construction and exposed only through getters.
     */
    public WorkDetailReqEntity(String work_id, String user_id) {
        this.work_id = work_id;
        this.user_id = user_id;
    }

    public String getWork_id() {
        return work_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
