/*
 * Lists the notices stored in the local database in a pull-to-refresh list. Opening the screen
 * sets the "newNotice" preference to "0" and sends the "com.ixlario.customer.notice.check"
 * broadcast before the list is built. initData reads every row through NoticeDao and gives the
 * rows to the adapter, and a pull runs it again. Loading more is switched off. Tapping a row opens
 * NoticeAlertActivity with that row's time and content.
 */
package com.ixlario.customer.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.base.view.listener.PullLoadListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.adapter.NoticeAdapter;
import com.ixlario.customer.db.model.NoticeDao;
import com.ixlario.customer.db.model.NoticeInfo;
import com.ixlario.customer.util.UserPrefs;

import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullLoadListener{
	
	private NoticeAdapter adapter;
	private AbPullListView listView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setContentLayout(R.layout.activity_designer_details);
    	// The flag is reset on every open, whether or not the list then loads.
    	setSharedPre("newNotice", "0");//设置，查看通知
    	sendBroadcast(new Intent("com.ixlario.customer.notice.check"));
    	setContent();
    	// setContent must run first, because initData uses the list view and adapter it creates.
    	initData();
    }
	
	private void setContent() {
    	// 设置标题布局
    	getTitleLayout().setBackgroundColor(Color.WHITE);
    	getTitleLeftImageView().setOnClickListener(this);
    	getTitleText().setText(getString(R.string.notice_title));
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.showHeaderView();
		listView.setOnItemClickListener(this);
		listView.setAbOnListViewListener(this);
		listView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));

		adapter = new NoticeAdapter(this,UserPrefs.getHeadImg(this));
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
	}
	private void initData(){
		// A failure here is only printed, so the adapter keeps its old rows and stopRefresh is
		// skipped, leaving the refresh header running.
		try{
			NoticeDao dao = new NoticeDao(NoticeActivity.this);
			dao.startReadableDatabase(false);
			List<NoticeInfo> list = dao.queryList();
			dao.closeDatabase(false);
			adapter.setData(list);
			listView.stopRefresh();
		}catch(Exception e){
			e.printStackTrace();
		}
		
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
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NoticeInfo info = (NoticeInfo) parent.getItemAtPosition( position);
		Bundle bundle = new Bundle();
		bundle.putString("time", info.add_time);
		// The keys must match the ones NoticeAlertActivity reads: "time" and "cotent".
		bundle.putString("cotent", info.content);
		startActivity(NoticeAlertActivity.class, bundle);		
	}
	@Override
	public void onLoadMore() {
		
	}
	@Override
	public void onRefresh() {
		initData();
	}

}
