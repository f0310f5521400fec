/*
 * DAO for DesignerInfo rows; the constructor creates its own DatabaseHelper from the given
 * Context.
 */
package com.ixlario.customer.db.model;

import android.content.Context;

import com.base.db.orm.dao.BaseDao;
import com.ixlario.customer.db.DatabaseHelper;

public class DesignerDao extends BaseDao<DesignerInfo> {

    public DesignerDao(Context context) {
        super(new DatabaseHelper(context), DesignerInfo.class);
    }

}
