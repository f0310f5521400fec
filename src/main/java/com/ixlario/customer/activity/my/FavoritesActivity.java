/*
 * Shows the user's collected works in a pull-to-refresh list and lets the user open or remove one.
 * onCreate builds the list and requests getCollectList at once; a pull down repeats the same
 * request. FavoritesCallback handles the reply, and finishRefresh ends the pull state. Removing an
 * item first shows a confirmation dialog; RemoveFavoriteListener gets the position and work id.
 * cancelCollect posts the removal and CancelFavoriteCallback handles the reply.
 */
package com.ixlario.customer.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.OnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.finddesigner.WorkDetailActivity;
import com.ixlario.customer.adapter.FavoriteAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.CollectReqEntity;
import com.ixlario.customer.data.resolvedata.userinfo.UserInfoReqEntity;

/**
 * 我的收藏
 * 
 */
public class FavoritesActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnListViewListener, FavoriteAdapter.OnRemoveCollectListener {
	/**
	 * Package-visible so callbacks in this package can fill or change the list data.
	 */
	FavoriteAdapter adapter;

	private AbPullListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is the one named for work detail; it must contain the R.id.ListView pull list
		// used below.
		setContentLayout(R.layout.activity_work_detail);
		initData();
		initTitle();
		initViews();
		loadCollectList();
	}

	private void initData() {

	}

	private void initTitle() {
		getTitleLayout().setBackgroundColor(Color.WHITE);
		getTitleText().setText(getString(R.string.collect_title));
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initViews() {
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.showHeaderView();
		// Load-more is off, so one request returns the whole list and onLoadMore is never expected
		// to fetch anything.
		listView.setPullLoadEnable(false);
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.setAbOnListViewListener(this);
		listView.setOnItemClickListener(this);

		adapter = new FavoriteAdapter(this);
		adapter.setOnRemoveCollectListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Re-enables pulling and closes the refresh header. It is package-visible so a request
	 * callback can end a refresh from outside the activity.
	 */
	final void finishRefresh(){
		listView.setPullRefreshEnable(true);
		listView.stopRefresh();
	}

	private void loadCollectList() {
		ApiClient.getInstances().postRequest(buildListParams(),
				"/udc2/works/getCollectList", new FavoritesCallback(this));
	}

	private RequestParams buildListParams() {
	    RequestParams params = new RequestParams();
		// Only the user id is sent for the list, with null as the second value, while
		// cancelCollect also sends uss.
		UserInfoReqEntity reqEntity = new UserInfoReqEntity(UserPrefs.getUserId(this), null);
		String json = JSON.toJSONString(reqEntity);
		params.addQueryStringParameter("param", json);
		LogUtil.d("json", "json = param=" + json);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle=new Bundle();
		LogUtil.d("LogUtil", "position = " + position);
		LogUtil.d("LogUtil","mAdapter.getItem(position - 1).work_id = "
				+ adapter.getItem(position - 1).work_id);
		bundle.putString("work_id", adapter.getItem(position - 1).work_id);
		// The designer photo and the work owner's user id go along with work_id so the detail
		// screen can start without another lookup.
		bundle.putString("head_img", adapter.getItem(position-1).designer_photo);
		bundle.putString("user_id", adapter.getItem(position-1).user_id);
		startActivity(WorkDetailActivity.class, bundle);
	}

	@Override
	public void onRefresh() {
		loadCollectList();
	}

	final void cancelCollect(String workId) {
		RequestParams params = new RequestParams();
		// The request carries user id, uss and the work id, all serialized into the "param" query
		// field.
		String json = JSON.toJSONString(new CollectReqEntity(
				UserPrefs.getUserId(this), UserPrefs.getUss(this), workId));
		params.addQueryStringParameter("param", json);

		ApiClient.getInstances().postRequest(params, "/udc2/works/cancelCollect",
				new CancelFavoriteCallback(FavoritesActivity.this));
		// the request JSON carries the session token, so only the work id is logged
		LogUtil.d("json", "json = work_id=" + workId);
	}
 

	@Override
	public void onLoadMore() {}

	@Override
	public void onRemove(String workId, int position) {
		// Nothing is removed yet; the dialog's listener gets the list position and work id and
		// acts on confirmation.
		DialogUtil.showDialog(this, getString(R.string.app_tip),
				getString(R.string.favorite_sure),
				new RemoveFavoriteListener(FavoritesActivity.this, position, workId));
	}
}
