/*
 * Search request for works with paging, keyword and city, all as strings.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 作品搜索请求：页码、每页条数、关键字、城市
 */
public class SearchReqEntity {
    public String pageNo;
    public String pageSize;
    public String keyword;
    public String area;

    /**
     * A null argument leaves that field null, and so out of the request.
     */
    public SearchReqEntity(String pageNo, String pageSize, String keyword, String area) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.keyword = keyword;
        this.area = area;
    }
}
