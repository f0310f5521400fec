/*
 * Lists the user's orders, fetched from "/udc2/user/orderList" into a pull-to-refresh list. Each
 * resume and each pull asks for page "0" with size "100". OrderListCallback and
 * DesignerInfoCallback get this activity and, being in the same package, can call saveOrders,
 * finishRefresh and loadDesigners. A local OrderDao table holds one row per order with its status
 * and a new_state flag. saveOrders marks changed orders with "0", and a tap sets the row to "1".
 * Back checks for "0" rows to set the order state preference. A tap also opens a detail screen
 * chosen by status and order type.
 */
package com.ixlario.customer.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.PullLoadListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.order.MeasureActivity;
import com.ixlario.customer.activity.order.MeasurementsActivity;
import com.ixlario.customer.activity.order.PayActivity;
import com.ixlario.customer.adapter.OrderListAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.BatchDesignerReqEntity;
import com.ixlario.customer.data.resolvedata.OrderListReqEntity;
import com.ixlario.customer.data.resolvedata.OrderListResEntity;
import com.ixlario.customer.db.model.OrderDao;
import com.ixlario.customer.db.model.OrderInfo;

import java.util.List;

/**
 * 订单列表页面 
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener , PullLoadListener {

	private AbPullListView listView;
	OrderListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_work_detail);
		prepareData();
		setupTitle();

		setupList();
	}

	private void prepareData() {
		
	}

	/**
	 * 设置标题
	 */
	private void setupTitle() {
		getTitleLayout().setBackgroundColor(Color.WHITE);
		getTitleText().setText(getString(R.string.order_title));
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void setupList() {
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.showHeaderView();
		listView.setPullLoadEnable(false);
		listView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		listView.setAbOnListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new OrderListAdapter(this);
		listView.setAdapter(adapter);

	}
	/**
	 * Sends one batch request covering the designers of all the given orders.
	 */
	final void loadDesigners(final List<OrderListResEntity.Order> list) {
		RequestParams params = buildDesignerRequest(list);
		ApiClient.getInstances().postRequest(params, "/udc2/designer/batchInfo", new DesignerInfoCallback(this));
	}

	/**
	 * The comma-joined ids go in the uids field, and the whole entity goes as JSON in the "param"
	 * query parameter.
	 */
	private RequestParams buildDesignerRequest(final List<OrderListResEntity.Order> list) {
		RequestParams rp = new RequestParams();
		BatchDesignerReqEntity req = new BatchDesignerReqEntity() ;
		req.uids = joinDesignerIds(list);
		String json = JSON.toJSONString(req);
		rp.addQueryStringParameter("param", json);
		return rp;
	}

	/**
	 * Joins ids with commas and no trailing comma: ids 7, 9, 7 give "7,9,7". Duplicates are kept,
	 * an empty list gives "", and a null id is appended as "null".
	 */
	private String joinDesignerIds(final List<OrderListResEntity.Order> list) {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		int size = list.size();
		for (OrderListResEntity.Order order : list) {
			sb.append(order.designer_id);
			// Stopping at the last element is what keeps the trailing comma off.
			if (index == size - 1) {
				break;
			}
			sb.append(",");
			index++;
		}
		return sb.toString();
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
		
		OrderListResEntity.Order item = (OrderListResEntity.Order)parent.getItemAtPosition(position);
		// A status that is not a number throws NumberFormatException here.
		int state = Integer.parseInt( item.status) ;
		OrderDao dao = new OrderDao(OrderListActivity.this);
		dao.startReadableDatabase(false);
		dao.startWritableDatabase(false);
		// A local row for the order must already exist, as saveOrders makes. get(0) below throws
		// when the query returns nothing.
		List<OrderInfo> list = dao.queryList("order_id = ?", new String[]{String.valueOf(item.order_id)});
		OrderInfo info = new OrderInfo();
		info.order_id = item.order_id;
		info.status = item.status;
		info.user_id = UserPrefs.getUserId(OrderListActivity.this);
		// Rewriting the row with new_state "1" means hasNewOrders no longer counts this order.
		info.new_state = "1";
		dao.delete(list.get(0)._id);
		dao.insert(info);
		dao.closeDatabase(false);
		// Status 0 opens PayActivity. Any other status opens MeasureActivity for order type 1 and
		// MeasurementsActivity for types 2 and 3, and opens nothing for other types. For example,
		// status "2" with type 3 opens MeasurementsActivity.
		switch (state) {
		case 0:
			startDetail(PayActivity.class, item);
			break;
		default:
			if(item.order_type==1){
				startDetail(MeasureActivity.class, item);				
			}else if(item.order_type==2 || item.order_type==3){
				startDetail(MeasurementsActivity.class, item);
			}
			break;
		}
	}
	
	private void startDetail(Class cls,OrderListResEntity.Order item){
		Bundle bundle = new Bundle();
		bundle.putString("order_id", item.order_id);
		// The status goes as an int under "state", and the order type goes as a string.
		bundle.putInt("state", Integer.parseInt(item.status));
		bundle.putString("order_type", ""+item.order_type);
		bundle.putString("designer_id", item.designer_id);
		bundle.putString("order_id", item.order_id);
		startActivity(cls, bundle);	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows changed statuses after returning from a detail screen.
		loadOrders("0", "100");
	}

	@Override
	public void onRefresh() {
		loadOrders("0", "100");
	}

	@Override
	public void onLoadMore() {
	}

	private void loadOrders(String pageNo, String pageSize) {
		RequestParams params = buildOrderRequest(pageNo, pageSize);
		ApiClient.getInstances().postRequest(params, "/udc2/user/orderList", new OrderListCallback(this));
	}

	private RequestParams buildOrderRequest(String pageNo, String pageSize) {
		OrderListReqEntity entity = new OrderListReqEntity();
		entity.user_id = UserPrefs.getUserId(this);
		entity.uss = UserPrefs.getUss(this);
		entity.pageSize = pageSize;
		entity.pageNo = pageNo;
		RequestParams rp = new RequestParams();
		String json = JSON.toJSONString(entity);
		rp.addQueryStringParameter("param", json);
		LogUtil.d("json","json = param=" + json);
		return rp;
	}
	/**
	 * Goes to MainActivity instead of calling super. The order state preference is set true only
	 * if one of this user's rows has new_state "0".
	 */
	@Override
	public void onBackPressed() {
		super.startActivity(MainActivity.class, null);
		if(hasNewOrders()>0){
			UserPrefs.setOrderState(this, true);
		}else{
			UserPrefs.setOrderState(this, false);			
		}		
	}
	/**
	 * Switches pull-to-refresh back on and stops both the header and the footer indicators.
	 */
	final void finishRefresh(){
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	/**
	 * For each order there are three cases. An order with no local row is inserted with new_state
	 * "1". If the stored status differs from the server's, the row is replaced with new_state "0",
	 * so stored "1" with server "2" gives a "0" row. A matching status leaves the row alone.
	 */
	final void saveOrders(final List<OrderListResEntity.Order> list){
		for(int i = 0; i < list.size(); i++){
			// Each pass opens one DAO for reading and another for writing, and both are closed at
			// the end of that pass.
			OrderDao dao = new OrderDao(OrderListActivity.this);
			dao.startReadableDatabase(false);
			OrderDao dao2 = new OrderDao(OrderListActivity.this);
			dao2.startWritableDatabase(false);
			List<OrderInfo> list2 = dao.queryList("order_id = ?", new String[]{String.valueOf(list.get(i).order_id)});
			OrderInfo info = new OrderInfo();
			info.order_id = list.get(i).order_id;
			info.status = list.get(i).status;
			info.user_id = UserPrefs.getUserId(this);
			Log.i("TTT", "插入"+list.get(i).order_id);
			if(list2==null || list2.size()==0){
				info.new_state = "1";
				Log.i("TTT", "没数据添加");
				dao2.insert(info);
			}else if(!list2.get(0).status.equals(list.get(i).status)){
				Log.i("TTT", "更改数据库=" + list2.get(0).status+"==="+list.get(i).status);
				dao2.delete(list2.get(0)._id);
				info.new_state = "0";
				dao2.insert(info);
			}
			dao.closeDatabase(false);
			dao2.closeDatabase(false);
		}
	}
	/**
	 * Returns 1 if any row of this user has new_state '0', and 0 otherwise. It also returns 0 when
	 * the query throws.
	 */
	private int hasNewOrders(){
		int count= 0;
		try{
			OrderDao dao = new OrderDao(OrderListActivity.this);
			dao.startReadableDatabase(false);
			List<OrderInfo>	list = dao.queryList(" new_state='0' and user_id=?", new String[]{String.valueOf(UserPrefs.getUserId(this))});
			dao.closeDatabase(false);
			if(list!=null &&list.size()>0){
				count = 1;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}
}
