/*
 * DAO for NoticeInfo rows, built over a new DatabaseHelper from the given Context.
 */
package com.ixlario.customer.db.model;

import android.content.Context;

import com.base.db.orm.dao.BaseDao;
import com.ixlario.customer.db.DatabaseHelper;

public class NoticeDao extends BaseDao<NoticeInfo> {

    public NoticeDao(Context context) {
        super(new DatabaseHelper(context), NoticeInfo.class);
    }
}
