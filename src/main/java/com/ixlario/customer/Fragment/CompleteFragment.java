/*
 * Shows a completed order as a pull-to-refresh list whose header holds a contract image and a
 * caption. When the host activity is ready, the views are found, listeners are attached and the
 * list is set up. Then the user id and token from UserPrefs and the order id from MeasureActivity
 * are posted as one JSON "param" body field to the order-info path, and CompleteInfoCallback gets
 * the reply. Tapping the contract image or caption passes url to the activity's startURL, and
 * resetPullState puts the list back into refresh-only mode.
 */
package com.ixlario.customer.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.order.MeasureActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteFragment extends Fragment implements OnClickListener{
	
	/**
	 * 用户Id
	 */
	private String userId;
	
	/**
	 * 用户令牌
	 */
	private String uss;
	
	/**
	 * 订单Id
	 */
	private String orderId;

	private AbPullListView listView;
	private View headerView;
	private ImageView contractImg;
	private TextView contractTv;
	private View rootView;
	
	private MeasureActivity activity;
	
	private List<String> dataList;
	private ArrayAdapter<String> adapter;
	
	String url;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the container argument is ignored and the
		// fragment manager attaches the returned view.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_complete, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast ties this fragment to MeasureActivity, and any other host fails here with
		// ClassCastException. The three init calls must keep this order: listeners need the views,
		// and initData needs both the views and the activity field.
		activity = (MeasureActivity) getActivity();
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initListeners(){
		contractImg.setOnClickListener(this);
		contractTv.setOnClickListener(this);
		
		// 给listview添加监听，实现上拉下刷新
		listView.setAbOnListViewListener(new CompleteRefreshListener(this));
		// 取消加载更多
		listView.setPullLoadEnable(false);
	}
	
	private void initViews(){
		listView = (AbPullListView) rootView.findViewById(R.id.complete_ListView);

		headerView = LayoutInflater.from(activity).inflate(
				R.layout.layout_complete, null);
		// The contract image and caption are in a separate header layout, not in rootView, so they
		// are looked up on headerView.
		contractImg = (ImageView) headerView
				.findViewById(R.id.com_contract_img);
		contractTv = (TextView) headerView.findViewById(R.id.com_contract_tv);		
	}
	
	private void initData(){
		
		userId = UserPrefs.getUserId(activity);
		uss = UserPrefs.getUss(activity);

		orderId = activity.getOrder_id(); 
        
		dataList = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_expandable_list_item_1, dataList);
		listView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		
		// 设置适配器
		listView.setAdapter(adapter);
		listView.addHeaderView(headerView);
		requestData();
	} 
	
	/**
	 * 请求起始数据
	 */
	final void requestData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// org.json removes a key whose value is null, so a missing user id, token or order id
			// is left out of the body rather than sent as null. A JSONException is only printed,
			// and the request is still posted.
			jsonObject.put("user_id",userId);
			jsonObject.put("uss", uss);
			jsonObject.put("order_id", orderId);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = jsonObject.toString();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("param", param);

		ApiClient.getInstances().postRequest(rp, ApiPaths.getOrderInfoPath,
				new CompleteInfoCallback(this));
	}
	
	// 重置上拉下拉刷新状态
	final void resetPullState() {
		// Load-more stays off and pull-to-refresh is turned back on. Both spinners are stopped so
		// the list leaves its loading state.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		// The image and the caption run the same action, opening url with false as the second
		// argument. Any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.com_contract_img:
			activity.startURL(url,false);
			break;
		case R.id.com_contract_tv:
			activity.startURL(url,false);
			break;
		}
	}
}
