/*
 * Shows a paged list of designer works, ten per page, that can be filtered by style, bedroom and
 * city. Rows come from /udc2/works/getList and are cached in a local WorkInfo table for use when
 * there is no network. Every query serializes one WorkListReqEntity to JSON as the single "param"
 * value and hands the reply to WorkListCallback. A new query resets page to 1, while load-more
 * only advances when the last page came back full. Two popups, one for style and one for city,
 * open under the title bar, and onClick keeps only one of them open. A location fix can be
 * reverse-geocoded through CityLocationCallback.
 */
package com.ixlario.customer.activity.tab;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.base.http.RequestParams;
import com.base.view.listener.ListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.SearchActivity;
import com.ixlario.customer.data.resolvedata.WorkListReqEntity;
import com.ixlario.customer.db.model.WorkInfo;
import com.ixlario.customer.db.model.WorkInfoDao;
import com.ixlario.customer.view.tab.HideAndShowFragment;

import java.util.List;

public class Tab1 extends HideAndShowFragment implements View.OnClickListener, ListViewListener,
		com.ixlario.customer.view.CityFilterView.CityListener, com.ixlario.customer.view.StylePopView.StyleListener {
	private PopupWindow stylePopup;
	private PopupWindow cityPopup;
	private Drawable upArrow;
	private Drawable downArrow;
	private WorkInfoDao workInfoDao;
	/**
	 * 1-based number of the last requested page; only onLoadMore raises it, and any replacing
	 * query resets it to 1.
	 */
	private int page = 1;
	final int pageSize = 10;
	/**
	 * Row count of the most recent page. onLoadMore compares it with pageSize, so a short page,
	 * say 7 of 10, is taken as the end of the list.
	 */
	int lastPageCount;
	private com.base.view.pullview.AbPullListView listView;
	private MainActivity mainActivity;
	private String styleId;
	private String bedroom;
	/**
	 * Set in onDetach and never cleared here, so late callbacks can tell that the fragment has
	 * left its activity.
	 */
	boolean detached;
	/**
	 * City-name filter. Like styleId and bedroom, it is null until a city is chosen or filters are
	 * cleared. fastjson omits null fields by default, so an unset filter is left out of the JSON
	 * rather than sent empty.
	 */
	String area;
	/**
	 * One entity reused for every query; buildParams clears and refills it, so it only ever holds
	 * the latest query.
	 */
	private WorkListReqEntity request;
	TextView locationText;
	com.ixlario.customer.adapter.DesignerWorkAdapter adapter;
	com.ixlario.customer.view.CityFilterView cityView;
	private com.ixlario.customer.view.StylePopView filterView;
	private RelativeLayout titleLayout;
	private ImageView backButton;
	private TextView titleText;
	@SuppressWarnings("unused")
	private TextView rightText;
	private ImageView rightImage;

	/**
	 * Turns the five query values into request parameters by serializing the shared entity to JSON
	 * under the one key "param".
	 */
	private RequestParams buildParams(String pageNo, String pageSize, String bedroom, String style_id, String area) {
		// Clearing first drops anything else the entity still holds from the previous query before
		// the five fields are set.
		this.request.clear();
		this.request.pageNo = pageNo;
		this.request.pageSize = pageSize;
		this.request.bedroom = bedroom;
		this.request.style_id = style_id;
		this.request.area = area;
		RequestParams params = new RequestParams();
		String json = JSON.toJSONString(this.request);
		params.addQueryStringParameter("param", json);
		com.ixlario.customer.util.LogUtil.d("json", "json = param=" + json);
		return params;
	}

	/**
	 * append=false means the reply replaces the list, so page is reset to 1. append=true keeps the
	 * page that onLoadMore set. The page actually sent is the pageNo string given, not the field.
	 */
	final void requestList(String pageNo, String pageSize, String bedroom, String style_id, String area, boolean append) {
		if (!append) page = 1;
		com.ixlario.customer.api.ApiClient.getInstances().postRequest(buildParams(pageNo, pageSize, bedroom, style_id, area), "/udc2/works/getList", new WorkListCallback(this, append));
	}

	/**
	 * Mirrors loaded pages into the local table. A replacing load first deletes every row and logs
	 * how many were removed, and an appending load only adds rows. The cache therefore holds the
	 * pages loaded since the last replacing query.
	 */
	void cacheWorkInfos(List<WorkInfo> infos, boolean append) {
		workInfoDao.startWritableDatabase(false);
		if (!append) {
			com.ixlario.customer.util.LogUtil.d("LogUtil", "删除旧的数据数量 = " + workInfoDao.deleteAll());
		}
		for (WorkInfo workInfo : infos) {
			workInfoDao.insert(workInfo);
		}
		workInfoDao.closeDatabase(false);
	}

	/**
	 * Plain GET to the built geocoder URL; the reply goes to CityLocationCallback with this
	 * fragment.
	 */
	private void reverseGeocode(String url) {
		com.ixlario.customer.api.ApiClient.getInstances().getRequest(url, new CityLocationCallback(this));
	}

	/**
	 * Offline path: fills the adapter with the cached rows and ends the pull-refresh spinner.
	 */
	private void loadCachedList() {
		workInfoDao.startReadableDatabase(false);
		adapter.setData(workInfoDao.queryList());
		workInfoDao.closeDatabase(true);
		listView.stopRefresh();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_seatchdesign;
	}

	/**
	 * Title text, location icon, location text and search icon all route to onClick; list item
	 * taps go to WorkItemClickListener.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		titleText.setOnClickListener(this);
		locationText.setOnClickListener(this);
		listView.setOnItemClickListener(new WorkItemClickListener(this));
	}

	@Override
	protected void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		rightText = (TextView) findViewById(R.id.title_tvright);
		rightImage = (ImageView) findViewById(R.id.title_imgright);
		locationText = (TextView) findViewById(R.id.title_backright);

		upArrow = getResources().getDrawable(R.drawable.ic_up2x);
		downArrow = getResources().getDrawable(R.drawable.ic_down2x);
		// setCompoundDrawables draws with bounds that are already set, so both arrows get the up
		// arrow's minimum size with a 2px left offset; swapping them keeps the title in place.
		downArrow.setBounds(2, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
		upArrow.setBounds(2, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
		titleText.setCompoundDrawables(null, null, downArrow, null);
		locationText.setText(getString(R.string.find_whole_country));
		listView = (AbPullListView) findViewById(R.id.design_listview);
		listView.showHeaderView();
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.showHeaderView();
		listView.setAbOnListViewListener(this);
		bindListeners();
		// setupData must run before the first load because it creates the request entity, adapter
		// and DAO that requestList and loadCachedList use.
		setupData();
		// With a network, the first page is fetched unfiltered with empty strings rather than
		// nulls; without one, cached rows are shown instead.
		if (com.base.util.NetworkUtil.isNetworkAvailable(getActivity())) {
			requestList(String.valueOf(1), String.valueOf(pageSize), "", "", "", false);
		}
		else {
			loadCachedList();
		}
		com.ixlario.customer.util.LogUtil.d("LogUtil", "网络连接情况：" + com.base.util.NetworkUtil.isNetworkAvailable(getActivity()));
	}

	/**
	 * Both popups are built full-size and non-focusable around their filter views, with this
	 * fragment as their listener. After the adapter and DAO are set up, a dialog about the city is
	 * shown and its answer goes to ConfirmDialogListener.
	 */
	private void setupData() {
		// The cast requires the hosting activity to be MainActivity; onClick uses it to open
		// search.
		mainActivity = (MainActivity) getActivity();
		request = new WorkListReqEntity();
		titleText.setText(getString(R.string.find_designer_title));
		backButton.setImageResource(R.drawable.ic_location2x);
		rightImage.setImageResource(R.drawable.hp_ic_search2x);
		filterView = new com.ixlario.customer.view.StylePopView(getActivity());
		filterView.setFilterOnClickListener(this);
		stylePopup = new PopupWindow(filterView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		cityView = new com.ixlario.customer.view.CityFilterView(getActivity());
		cityView.setCityOnClickListener(this);
		cityPopup = new PopupWindow(cityView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		adapter = new com.ixlario.customer.adapter.DesignerWorkAdapter(getActivity());
		listView.setAdapter(adapter);
		workInfoDao = new WorkInfoDao(getActivity().getBaseContext());
		com.ixlario.customer.util.DialogUtil.showDialog(getActivity(), null, getString(R.string.find_city), new ConfirmDialogListener(this));
	}

	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}

	@Override
	public void onClick(View v) {
		Bundle b;
		switch (v.getId()) {
		// The location icon and the location text both toggle the city popup. The style popup and
		// its arrow are closed first, so only one popup is ever open.
		case R.id.title_back:
		case R.id.title_backright:
			if (stylePopup.isShowing()) {
				titleText.setCompoundDrawables(null, null, downArrow, null);
				stylePopup.dismiss();
			}
			if (!cityPopup.isShowing()) {
				cityPopup.showAsDropDown(titleLayout);
			}
			else {
				cityPopup.dismiss();
			}
			break;
		// The title text toggles the style popup, closing the city popup first; the arrow points
		// up while the style popup is open.
		case R.id.title_text:
			if (cityPopup.isShowing()) {
				cityPopup.dismiss();
			}
			if (!stylePopup.isShowing()) {
				stylePopup.showAsDropDown(titleLayout);
				titleText.setCompoundDrawables(null, null, upArrow, null);
			}
			else {
				titleText.setCompoundDrawables(null, null, downArrow, null);
				stylePopup.dismiss();
			}
			break;
		// Search receives the currently shown location text as "area", which is the whole-country
		// label until a city is picked.
		case R.id.title_imgright:
			b = new Bundle();
			b.putString("area", locationText.getText().toString());
			mainActivity.startActivity(SearchActivity.class, b);
			break;
		}
	}

	// Turns a received position into a reverse-geocoding request.
	public class GeocodeLocationListener implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation location) {
		}

		/**
		 * The geocoder URL asks for JSON output and puts the coordinates in latitude,longitude
		 * order as the decimal text of the doubles.
		 */
		@Override
		public void onReceiveLocation(BDLocation locationData) {
			double latitude = locationData.getLatitude();
			double longitude = locationData.getLongitude();
			String requestUrl = "http://api.map.baidu.com/geocoder?output=json&location=" + latitude + "," + longitude + "&key=YOUR_BAIDU_MAP_KEY";
			reverseGeocode(requestUrl);
		}
	}

	/**
	 * Pull-down reloads page 1 with the current filters and replaces the list. lastPageCount is
	 * zeroed so that a load-more before the reply arrives stops instead of fetching page 2.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		lastPageCount = 0;
		requestList("1", String.valueOf(pageSize), bedroom, styleId, area, false);
	}

	/**
	 * Only a full last page suggests more rows. With pageSize 10, a last page of 10 moves page
	 * from 2 to 3 and appends. A last page of 9 or fewer only stops the footer spinner.
	 */
	@Override
	public void onLoadMore() {
		if (lastPageCount == pageSize) {
			page++;
			requestList(String.valueOf(page), String.valueOf(pageSize), bedroom, styleId, area, true);
		}
		else {
			listView.stopLoadMore();
		}
	}

	/**
	 * Stops both the header and footer spinners and re-enables pull-to-refresh, whichever gesture
	 * started the load.
	 */
	final void finishRefresh() {
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	/**
	 * Builds a fresh location client on each call with bd09ll coordinates, GPS allowed and a scan
	 * span of 0, meaning no repeat interval is set. Fixes go to GeocodeLocationListener.
	 */
	final void startLocation() {
		LocationClient locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(new GeocodeLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");

		option.setScanSpan(0);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * A style choice drops the bedroom filter, keeps the current city and reloads page 1 as a
	 * replacing query. The chosen label becomes the title, and its arrow returns to down.
	 */
	@Override
	public void asStyle(String styelId, String label) {
		bedroom = "";
		this.styleId = styelId;
		Log.i("TAG", "选择" + area + label);
		listView.showHeaderView();
		requestList("1", String.valueOf(pageSize), "", styelId, area, false);
		stylePopup.dismiss();
		titleText.setCompoundDrawables(null, null, downArrow, null);
		titleText.setText(label);
	}

	/**
	 * Resets style, bedroom and city to empty strings, reloads the unfiltered first page and
	 * restores the default title.
	 */
	@Override
	public void clearFilter() {
		bedroom = "";
		styleId = "";
		area = "";
		listView.showHeaderView();
		requestList("1", String.valueOf(pageSize), "", "", "", false);
		stylePopup.dismiss();
		titleText.setText(getString(R.string.find_designer_title));
	}

	/**
	 * A city choice filters by city name while keeping the current style and dropping bedroom. It
	 * then reloads page 1, clears the style view's adapter and shows the name in the location
	 * text.
	 */
	@Override
	public void asCity(String city_code, String cityname) {
		bedroom = "";
		area = cityname;
		listView.showHeaderView();
		requestList("1", String.valueOf(pageSize), "", styleId, area, false);
		cityPopup.dismiss();
		filterView.clearAdapter();
		locationText.setText(cityname);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		detached = true;
	}

	/**
	 * StylePopView's close request only dismisses the style popup; filters and the list stay as
	 * they are.
	 */
	@Override
	public void close() {
		stylePopup.dismiss();
	}

	/**
	 * CityFilterView's close request only dismisses the city popup without reloading.
	 */
	@Override
	public void closeCity() {
		cityPopup.dismiss();
	}
}
