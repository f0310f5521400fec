/*
 * DAO for ChatInfo rows; each instance builds its own DatabaseHelper from the given Context.
 */
package com.ixlario.customer.db.model;

import android.content.Context;

import com.base.db.orm.dao.BaseDao;
import com.ixlario.customer.db.DatabaseHelper;

public class ChatDao extends BaseDao<ChatInfo> {

    public ChatDao(Context context) {
        super(new DatabaseHelper(context), ChatInfo.class);
    }
}
