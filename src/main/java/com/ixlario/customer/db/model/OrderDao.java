/*
 * DAO for OrderInfo rows, creating its own DatabaseHelper from the supplied Context.
 */
package com.ixlario.customer.db.model;

import android.content.Context;

import com.base.db.orm.dao.BaseDao;
import com.ixlario.customer.db.DatabaseHelper;

public class OrderDao extends BaseDao<OrderInfo> {

    public OrderDao(Context context) {
        super(new DatabaseHelper(context), OrderInfo.class);
    }

}
