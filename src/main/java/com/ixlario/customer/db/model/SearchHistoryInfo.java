/*
 * ORM model for table TSearchHistoryInfo, holding one search-history string per row with an int
 * _id key. Both columns are private and reached through getters and setters.
 */
package com.ixlario.customer.db.model;

import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.PrimaryKey;
import com.base.db.orm.annotation.Table;

@Table(name = "TSearchHistoryInfo")
public class SearchHistoryInfo {
	@PrimaryKey
	@Column(name = "_id")
	private int _id;
	@Column(name = "history")
	private String history;// 搜索历史记录
	
	
	public String getHistory() {
		return history;
	}
	public int get_id() {
		return _id;
	}
	public void setHistory(String history) {
		this.history = history;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	
}
