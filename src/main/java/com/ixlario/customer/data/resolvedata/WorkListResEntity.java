/*
 * Work list reply that holds WorkInfo records.
 */
package com.ixlario.customer.data.resolvedata;

import com.ixlario.customer.db.model.WorkInfo;

import java.util.List;

/**
 * 作品列表结果
 */
public class WorkListResEntity {
    public List<WorkInfo> list;
}
