/*
 * DAO for ChatListInfo rows, constructing a fresh DatabaseHelper from the supplied Context each
 * time.
 */
package com.ixlario.customer.db.model;

import android.content.Context;

import com.base.db.orm.dao.BaseDao;
import com.ixlario.customer.db.DatabaseHelper;

public class ChatListDao extends BaseDao<ChatListInfo> {


    public ChatListDao(Context context) {
        super(new DatabaseHelper(context), ChatListInfo.class);
    }

}
