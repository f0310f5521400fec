/*
 * Request body whose single field lists designer ids separated by commas.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 批量取设计师信息：uids 为逗号分隔的设计师 id
 */
public class BatchDesignerReqEntity {
    public String uids;
}
