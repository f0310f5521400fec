/*
 * DAO for SearchHistoryInfo rows, backed by a new DatabaseHelper built from the given Context.
 */
package com.ixlario.customer.db.model;

import android.content.Context;

import com.base.db.orm.dao.BaseDao;
import com.ixlario.customer.db.DatabaseHelper;

public class SearchDao extends BaseDao<SearchHistoryInfo>{
	public SearchDao(Context context) {
		super(new DatabaseHelper(context), SearchHistoryInfo.class);
	}

}
