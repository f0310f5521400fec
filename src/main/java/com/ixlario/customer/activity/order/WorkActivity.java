/*
 * Shows the layouts of one design work, filtered by the size extra into a single category.
 * onCreate reads the extras, sets the title and prepares the list. It then loads the work detail
 * directly when the BrowerHead extra is true, and otherwise requests the designer's info first.
 * handleWorkDetail fixes empty objects in the server JSON, parses it and gives the filtered
 * layouts to the adapter. A non-zero status shows the server's reason and stops the list's loading
 * state, and pulling to refresh calls loadWorkDetail again.
 */
package com.ixlario.customer.activity.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.Response;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.adapter.WorkLayoutAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;
import com.ixlario.customer.data.resolvedata.LayoutM;
import com.ixlario.customer.data.resolvedata.WorkDetailReqEntity;
import com.ixlario.customer.data.resolvedata.WorkDetailResEntity;
import com.ixlario.customer.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.share.ShareHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品浏览
 */
public class WorkActivity extends BaseActivity implements View.OnClickListener, AbOnListViewListener {
	private String workId;
	private String size;
	private String designerUserId;
	private AbPullListView listView;
	private WorkLayoutAdapter workAdapter;
	private DisplayImageOptions imageOptions;
	private ShareHelper shareHelper;
	/**
	 * Read from the "BrowerHead" extra, defaulting to false. It decides whether onCreate asks for
	 * the work detail or the designer info.
	 */
	private boolean browseHead = false;
	DesignerInfoResEntity designerInfo;
	/**
	 * Replaced by a new list on each successful parse, never appended to.
	 */
	List<LayoutM> layoutList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_work_detail);
		initData();
		initTitle();
		initList();
		if (browseHead) {
			loadWorkDetail();
		} else {
			loadDesignerInfo();
		}
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			workId = bundle.getString("work_id");
			size = bundle.getString("size");
			designerUserId = bundle.getString("user_id");
			browseHead = bundle.getBoolean("BrowerHead", false);
		}

		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.designer_head_bg)
				.showImageOnLoading(R.drawable.designer_head_bg).showImageOnFail(R.drawable.designer_head_bg)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0))
				.build();
	}

	private void initTitle() {
		getTitleLayout().setBackgroundColor(getResources().getColor(R.color.white));
		getTitleRightTextView().setOnClickListener(this);
		TextView titleText = getTitleText();
		// size picks the title here and later filters the layouts. Values other than "1", "2" and
		// "90", or no size, keep the default title.
		if ("1".equals(size)) {
			titleText.setText("效果图/软装搭配图");
		} else if ("2".equals(size)) {
			titleText.setText("施工图");
		} else if ("90".equals(size)) {
			titleText.setText("主材列表");
		}
		titleText.setTextColor(getResources().getColor(R.color.gray1_666666));
		getTitleLeftImageView().setOnClickListener(this);
		getTitleRightImageView().setOnClickListener(this);
	}

	private void initList() {
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// 设置刷新和加载更多
		listView.setPullRefreshEnable(false);
		// The footer shows as loading from the start, with pull-refresh off until stopListLoading
		// turns it on.
		listView.getFooterView().setState(AbPullListView.STATE_LOADING);
		listView.getFooterView().show();

		listView.setAbOnListViewListener(this);

		workAdapter = new WorkLayoutAdapter(this, screenWidth);
		listView.setAdapter(workAdapter);
		shareHelper = new ShareHelper(this);

	}

	/**
	 * Turns load-more off and pull-refresh on, and ends both indicators. After a failed load the
	 * user can then pull to refresh, which runs loadWorkDetail again.
	 */
	final void stopListLoading() {
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		// Only title_back is handled; clicks from the other title views reach the default case and
		// do nothing.
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void loadDesignerInfo() {
		ApiClient.getInstances().postRequest(buildDesignerRequest(), ApiPaths.designerPubInfoPath,
				new WorkDesignerInfoCallback(this));
	}

	private RequestParams buildDesignerRequest() {
		RequestParams params = new RequestParams();
		// The request carries the designer's user id and null as the second field, and goes in the
		// query string.
		String json = JSON.toJSONString(new UserInfoReqEntity(designerUserId, null));
		params.addQueryStringParameter("param", json);
		return params;
	}

	final void loadWorkDetail() {
		RequestParams params = new RequestParams();
		// Pairs the work id with the signed-in user's id.
		String json = JSON.toJSONString(new WorkDetailReqEntity(workId, UserPrefs.getUserId(this)));
		params.addQueryStringParameter("param", json);
		ApiClient.getInstances().postRequest(params, "/udc2/works/showDetail", new WorkInfoCallback(this));
		LogUtil.d("json", "json = param=" + json);
	}

	private void onWorkDetailLoaded(WorkDetailResEntity result) {
	}

	/**
	 * Returns true only when the status code is non-zero. A zero status with a null result changes
	 * nothing and returns false.
	 */
	boolean handleWorkDetail(Response<String> response) {
		String json = response.result;
		// Empty lists may arrive as {}, so an exact "\"layout\":{}" becomes "\"layout\":[]" and
		// fastjson can parse it as a List. A form with a space, such as "\"layout\": {}", is not
		// matched.
		json = json.replace("\"layout\":" + "{}", "\"layout\":[]");
		json = json.replace("\"items\":" + "{}", "\"items\":[]");
		Log.i("TAG", "作品列表" + json);
		boolean isStop = false;
		WorkDetailResEntity detailRes = JSON.parseObject(json, WorkDetailResEntity.class);
		if (detailRes.status.getStatus_code() != 0) {
			showToast(detailRes.status.getStatus_reason(), Toast.LENGTH_SHORT);
			isStop = true;
			stopListLoading();
		} else if (detailRes.result != null) {
			List<LayoutM> layouts = detailRes.result.layout;
			layoutList = new ArrayList<LayoutM>();
			// Size "1" keeps every layout except ids 1, 2 and 90; size "2" keeps id 2; size "90"
			// keeps id 90; any other size keeps nothing. For example, ids 1, 2, 5, 90 give [5] for
			// size "1" and [2] for size "2".
			for (int i = 0; i < layouts.size(); i++) {
				if ("1".equals(size)) {
					if (!layouts.get(i).layout_id.equals("1") && !layouts.get(i).layout_id.equals("90")
							&& !layouts.get(i).layout_id.equals("2")) {
						layoutList.add(layouts.get(i));
					}
				}
				if ("2".equals(size)) {
					if (layouts.get(i).layout_id.equals("2")) {
						layoutList.add(layouts.get(i));
					}
				}
				if ("90".equals(size)) {
					if (layouts.get(i).layout_id.equals("90")) {
						layoutList.add(layouts.get(i));
					}
				}
			}
			// The adapter receives the new filtered list, which is empty when no layout matches.
			workAdapter.setData(layoutList);
			onWorkDetailLoaded(detailRes);
		}
		return isStop;
	}

	@Override
	public void onRefresh() {
		// Refresh reloads the whole work detail, since all layouts arrive in one response.
		loadWorkDetail();
	}

	@Override
	public void onLoadMore() {
	}
}
