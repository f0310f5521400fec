/*
 * Shows one design work: a list header with the designer's avatar, size and name, address and
 * style, an optional voice clip and package price, then the work's layout entries in a
 * WorkLayoutAdapter, plus title buttons to share and collect. onCreate reads the extras, styles
 * the title and builds the list and header. In browse mode, which uses a smaller header without
 * avatar, buttons or voice, it then requests the work detail at once; otherwise it requests the
 * designer's public info first. Replies go to callback classes built with this activity, and
 * handleDetailResponse turns the detail reply into adapter data and header text.
 */
package com.ixlario.customer.activity.finddesigner;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.Response;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.R;
import com.ixlario.customer.adapter.WorkLayoutAdapter;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.activity.order.Appointype1Activity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.Md5Util;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.CollectReqEntity;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;
import com.ixlario.customer.data.resolvedata.WorkDetailReqEntity;
import com.ixlario.customer.data.resolvedata.WorkDetailResEntity;
import com.ixlario.customer.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.customer.share.ShareHelper;
import com.ixlario.customer.view.AudioPlayer;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailActivity extends BaseActivity implements AbOnListViewListener, View.OnClickListener {

	/**
	 * Read from the "work_id" extra and sent with the detail, access, collect and share requests.
	 */
	String workId;
	private String designerId, audioUrl, headImg;
	/**
	 * "1" means the work counts as collected; any other value, including null, counts as not
	 * collected.
	 */
	String collected;
	private DisplayImageOptions imageOptions;
	private CircleImageView headImageView;
	private AbPullListView listView;
	private WorkLayoutAdapter workAdapter;
	private AudioPlayer audioPlayer;

	/**
	 * Null until loaded. While it is null, sharing, ordering and chat show a toast instead of
	 * proceeding.
	 */
	DesignerInfoResEntity designerInfo;
	private boolean audioPlaying, browseHeadOnly = false;
	private LinearLayout voiceLayout;
	private TextView audioPlayText,
			sizeAndNameView,// 面积和作品名
			addressTypeView,// 户型地址
			packagePriceView; // 整装价格显示view
	private ShareHelper shareHelper;
	private View footerView;

	/**
	 * Chosen once in initState from the "server" meta-data value and put in front of the designer
	 * id before hashing it into the chat id.
	 */
	private String userChatPrefix;

	/**
	 * Fills the title and header text from a parsed detail, reusing one StringBuilder. Size 120
	 * and name Loft give "120㎡      Loft"; an empty size gives just "Loft".
	 */
	private void bindWorkDetail(WorkDetailResEntity entity) {
		getTitleText().setText(entity.result.work_name);

		collected = entity.result.collected;
		updateCollectIcon(entity.result.collected);
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(entity.result.size)) {
			sb.append(entity.result.work_name);
		} else {
			sb.append(entity.result.size).append("㎡").append("      ").append(entity.result.work_name);
		}
		sizeAndNameView.setText(sb);
		getTitleText().setText(entity.result.work_name);

		sb.delete(0, sb.length());

		// With an empty community the text is the bedroom name and style; otherwise the community
		// is put first, joined by a middle dot.
		if (TextUtils.isEmpty(entity.result.community)) {
			sb.append(entity.result.bedroom_name).append("      ").append(entity.result.style);
		} else {
			sb.append(entity.result.community).append("·").append(entity.result.bedroom_name).append("      ").append(entity.result.style);
		}
		addressTypeView.setText(sb);

		// createBrowseHeaderView never assigns voiceLayout, so it is null in browse mode and the
		// voice control stays hidden there.
		if (!TextUtils.isEmpty(entity.result.audio) && voiceLayout != null) {
			voiceLayout.setVisibility(View.VISIBLE);
		}

		// 类型3为整装作品就需要显示整装价格
		// packagePriceView is null in browse mode too, for the same reason as voiceLayout.
		if (entity.result.type.equals("3") && packagePriceView != null) {
			packagePriceView.setVisibility(View.VISIBLE);
			packagePriceView.setText("整装造价:" + entity.result.price + "/㎡");
		}
	}

	/**
	 * Opens c with the loaded designer info under the "cotent" key, plus the designer id, head
	 * image and nickname. Without designerInfo only a toast is shown.
	 */
	private void openWithDesigner(Class c) {
		if (null == designerInfo) {
			showToast(getString(R.string.work_detail_desinger), Toast.LENGTH_SHORT);
		} else {
			Bundle extras = new Bundle();
			extras.putSerializable("cotent", designerInfo);
			extras.putString("designerID", designerId);
			extras.putString("head_img", headImg);
			extras.putString("NAME", designerInfo.info.nickname);
			startActivity(c, extras);
		}
	}

	/**
	 * Parses the detail reply and returns true only when the status code is nonzero, after showing
	 * its reason and stopping the loading state. A zero status with a null result still returns
	 * false and still re-adds the footer.
	 */
	boolean handleDetailResponse(Response<String> result) {
		boolean error = false;

		String jsonStr = result.result.replace("\"layout\":{}", "\"layout\":[]")//由于服务端，没有item|layout|material时，返回的是""无用的字问题,定义数组,便于解析
				.replace("\"items\":{}", "\"items\":[]")
				.replace("\"material\":{}", "\"material\":[]");

		WorkDetailResEntity entity = JSON.parseObject(jsonStr, WorkDetailResEntity.class);
		if (entity.status.getStatus_code() != 0) {
			showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
			stopLoadingState();
			error = true;
		} else {
			if (entity.result != null) {
				audioUrl = entity.result.audio;
				workAdapter.setWorkDetail(entity);
				workAdapter.setData(entity.result.layout);
				bindWorkDetail(entity);
			}
			// This runs again on each pull-to-refresh reload, hence removing before adding.
			listView.removeFooterView(footerView);//去掉重复的尾部
			listView.addFooterView(footerView);//添加到listview的尾部
		}
		return error;
	}

	/**
	 * 播放语音
	 * 
	 * @param path
	 */
	private void playVoice(String path) {
		if (TextUtils.isEmpty(path)) {
			showToast("无效文件", Toast.LENGTH_LONG);
		}
		audioPlayer.prepare(path, (ImageView) findViewById(R.id.img_voice_arc1));
		audioPlayer.start();
		((ImageView) findViewById(R.id.img_voice_arc1)).setImageResource(R.anim.voice_icon);
		audioPlaying = true;
	}

	/**
	 * Reads the extras, builds the footer, image options and audio player, and picks the chat
	 * prefix. The access check at its end reads designerId and workId, so it has to come after the
	 * extras are read.
	 */
	private void initState() {
		Bundle bundle = getIntent().getExtras();
		footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_food, null);
		if (null != bundle) {
			workId = bundle.getString("work_id");
			headImg = bundle.getString("head_img");
			designerId = bundle.getString("user_id");
			browseHeadOnly = bundle.getBoolean("BrowerHead", false);
			Log.i("TAG", headImg + "==" + designerId + "==" + workId);
		}
		imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();
		audioPlayer = new AudioPlayer();

		if("test".equals(MetaDataUtil.getMetaValue(null, "server"))) {
			userChatPrefix = "testmjk_";
		} else {
			userChatPrefix = "mjk_";
		}

		checkDesignerAccess();
	}

	/**
	 * "1" selects the pressed collect icon. Bounds are set because setCompoundDrawables draws a
	 * drawable with its existing bounds, which are empty for a freshly loaded one.
	 */
	final void updateCollectIcon(String collected) {
		// 收藏按钮图标更新
		Drawable collectIcon = getResources().getDrawable("1".equals(collected) ? R.drawable.detail_acb_ic_collect_p : R.drawable.detail_acb_ic_collect);
		if (collectIcon != null)
			collectIcon.setBounds(0, 0, collectIcon.getMinimumWidth(), collectIcon.getMinimumHeight());
		getTitleRightTextView().setCompoundDrawables(collectIcon, null, null, null);
	}

	/**
	 * Sets the white title bar with the share icon and the unpressed collect icon, and routes all
	 * three title controls to onClick. The collect icon turns pressed only when bindWorkDetail
	 * passes a collected value of "1".
	 */
	private void applyTitleStyle() {
		getTitleLayout().setBackgroundColor(getResources().getColor(R.color.white));
		getTitleRightImageView().setImageResource(R.drawable.detail_acb_ic_share);

		Drawable collect = getResources().getDrawable(R.drawable.detail_acb_ic_collect);
		if (collect != null)
			collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
		TextView right = getTitleRightTextView();
		right.setCompoundDrawables(collect, null, null, null);
		right.setOnClickListener(this);

		getTitleText().setTextColor(getResources().getColor(R.color.gray1_666666));
		getTitleLeftImageView().setOnClickListener(this);
		getTitleRightImageView().setOnClickListener(this);
	}

	/**
	 * Posts a cancel request using the user id, uss and the given work id; CancelCollectCallback
	 * handles the reply.
	 */
	final void cancelCollect(String workId) {
		RequestParams params = new RequestParams();
		String jsonStr = JSON.toJSONString(new CollectReqEntity(UserPrefs.getUserId(this), UserPrefs.getUss(this), workId));
		params.addQueryStringParameter("param", jsonStr);
		ApiClient.getInstances().postRequest(params, "/udc2/works/cancelCollect", new CancelCollectCallback(this));
	}

	/**
	 * Builds the full header and keeps its views in fields so bindWorkDetail and the voice toggle
	 * can update them later. The avatar loads from the headImg extra, and the avatar, order, chat
	 * and voice views all send clicks to onClick.
	 */
	private View createHeadView() {
		View head = getLayoutInflater().inflate(R.layout.layout_work_detai_head, null);
		TextView btnOrder = (TextView) head.findViewById(R.id.btn_order);
		TextView btnChat = (TextView) head.findViewById(R.id.btn_chat);
		audioPlayText = (TextView) head.findViewById(R.id.txt_audio_play);
		voiceLayout = (LinearLayout) head.findViewById(R.id.layout_voice);
		sizeAndNameView = (TextView) head.findViewById(R.id.txt_m2_and_name);
		addressTypeView = (TextView) head.findViewById(R.id.txt_address_and_type);
		headImageView = (CircleImageView) head.findViewById(R.id.img_head);
		packagePriceView = (TextView) head.findViewById(R.id.layout_head_type);
		headImageView.setBorderColor(Color.parseColor("#44666666"));
		headImageView.setBorderWidth(5);
		ImageLoader.getInstance().displayImage(headImg, headImageView, imageOptions);

		headImageView.setOnClickListener(this);
		btnOrder.setOnClickListener(this);
		btnChat.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		return head;
	}

	/**
	 * Browse-mode header: only sizeAndNameView and addressTypeView are set here, so the other
	 * header fields keep their default null.
	 */
	private View createBrowseHeaderView() {
		View head = getLayoutInflater().inflate(R.layout.browse_title, null);
		sizeAndNameView = (TextView) head.findViewById(R.id.browse_size);
		addressTypeView = (TextView) head.findViewById(R.id.browse_address);
		return head;
	}

	/**
	 * Pull-to-refresh starts disabled, and the footer shows a loading state until stopLoadingState
	 * runs. The header is added before setAdapter, and which header is built depends on
	 * browseHeadOnly, so initState must have run first.
	 */
	private void initListView() {
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.setPullRefreshEnable(false);
		listView.getFooterView().setState(AbPullListView.STATE_LOADING);//加载状态
		listView.getFooterView().show();//显示脚
		View topheadview = browseHeadOnly ? createBrowseHeaderView() : createHeadView();
		listView.addHeaderView(topheadview);//添加到listview的头部
		listView.setAbOnListViewListener(this);

		workAdapter = new WorkLayoutAdapter(this, screenWidth);
		listView.setAdapter(workAdapter);

		shareHelper = new ShareHelper(this);
	}

	/**
	 * Requires a logged-in user. A collected work first asks for confirmation in a dialog whose
	 * buttons use ConfirmClickListener and CancelClickListener; an uncollected one is collected
	 * straight away.
	 */
	private void toggleCollect() {
		if (TextUtils.isEmpty(UserPrefs.getUserId(this))) {
			showToast(getString(R.string.please_login), Toast.LENGTH_SHORT);
		} else {
			if ("1".equals(collected)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage("确认取消收藏吗？");
				builder.setPositiveButton("确定", new ConfirmClickListener(this));
				builder.setNegativeButton("取消", new CancelClickListener(this));
				builder.create();
				builder.show();
			} else {
				collectWork();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head:// 点击头像，前往设计师个人主页
			Bundle designerExtras = new Bundle();
			designerExtras.putString("user_id", designerId);
			designerExtras.putString("head_img", headImg);
			startActivity(DesignerDetailsActivity.class, designerExtras);

			break;
		case R.id.title_back:
			this.onBackPressed();
			break;

		case R.id.title_imgright:
			// The share text needs the designer's nickname, so sharing waits for designerInfo.
			if (null == designerInfo) {
				showToast(getString(R.string.work_detail_desinger), Toast.LENGTH_SHORT);
			} else {
				String shareUrl = "http://www.homeshare.example/weixin/details/?work_id=" + workId + "&user_id=" + designerId;
				shareHelper.openShare(shareUrl, designerInfo.info.nickname + "在安居坊发布了新的作品");
			}
			break;
		case R.id.title_tvright:
			toggleCollect();
			break;

		case R.id.btn_order:
			// Ordering and chat both send a user with no user id to SignActivity first.
			if (TextUtils.isEmpty(UserPrefs.getUserId(this))) {
				startActivity(SignActivity.class, null);
			} else {
				openWithDesigner(Appointype1Activity.class);
			}
			break;

		case R.id.btn_chat:
			if (TextUtils.isEmpty(UserPrefs.getUserId(this))) {
				startActivity(SignActivity.class, null);
			} else if (null == designerInfo) {
				showToast(getString(R.string.work_detail_desinger), Toast.LENGTH_SHORT);
			} else {
				Bundle chatExtras = new Bundle();
				chatExtras.putString("designerID", designerId);
				chatExtras.putString("head_img", headImg);
				chatExtras.putString("NAME", designerInfo.info.nickname);
				// The chat id is Md5Util.getMessageDigest of the prefix plus the designer id, so
				// the two prefixes give different ids for the same designer.
				chatExtras.putString("user_chat_id", Md5Util.getMessageDigest(userChatPrefix + designerId));
				LogUtil.d("LogUtil", "mDesigherID = " + designerId);
				LogUtil.d("LogUtil", "MD5.getMessageDigest(mDesigherID) = " + Md5Util.getMessageDigest(designerId));
				startActivity(ChatActivity.class, chatExtras);
			}
			break;
		case R.id.layout_voice:
			// audioPlaying switches the voice control between play and stop, and the label is
			// updated to match.
			if (audioPlaying) {
				audioPlayText.setText(getString(R.string.work_detail_play));
				stopVoice();
			} else {
				playVoice(audioUrl);
				audioPlayText.setText(getString(R.string.work_detail_stop));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initState must come before initListView, which uses the imageOptions, headImg,
		// browseHeadOnly and footer set there.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_work_detail);
		initState();
		applyTitleStyle();
		initListView();

		// Browse mode requests the work detail directly; otherwise only the designer's public info
		// is requested here.
		if (browseHeadOnly){
			loadWorkDetail();
		}  else {
			loadDesignerInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioPlaying) {
			stopVoice();
		}
	}

	private void stopVoice() {
		// 停止播放语音
		audioPlayer.stop();
		((ImageView) findViewById(R.id.img_voice_arc1)).setImageResource(R.drawable.detail_btn_voice_line_all);
		audioPlaying = false;
	}

	/**
	 * Turns off load-more and turns on pull-to-refresh, which initListView had disabled, so the
	 * user can reload the detail through onRefresh.
	 */
	final void stopLoadingState() {
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	private void loadDesignerInfo() {
		ApiClient.getInstances().postRequest(buildDesignerInfoRequest(),
				ApiPaths.designerPubInfoPath, new DesignerInfoCallback2(this));
	}

	private RequestParams buildDesignerInfoRequest() {
		RequestParams params = new RequestParams();
		// Only the designer id is sent; the second field is left null.
		UserInfoReqEntity req = new UserInfoReqEntity(designerId, null);
		params.addQueryStringParameter("param", JSON.toJSONString(req));
		return params;
	}

	/**
	 * Posts the work id and the current user id as a JSON "param" query parameter, with
	 * WorkCallback receiving the reply.
	 */
	final void loadWorkDetail() {
		RequestParams params = new RequestParams();
		String jsonStr = JSON.toJSONString(new WorkDetailReqEntity(workId, UserPrefs.getUserId(this)));
		params.addQueryStringParameter("param", jsonStr);
		ApiClient.getInstances().postRequest(params, "/udc2/works/showDetail", new WorkCallback(this));
		LogUtil.d("json", "json = param=" + jsonStr);
	}

	private void collectWork() {
		RequestParams params = new RequestParams();
		String jsonStr = JSON.toJSONString(new CollectReqEntity(UserPrefs.getUserId(this), UserPrefs.getUss(this), workId));
		params.addQueryStringParameter("param", jsonStr);
		ApiClient.getInstances().postRequest(params, "/udc2/works/collect", new CollectCallback(this));
	}

	@Override
	public void onRefresh() {
		loadWorkDetail();
	}

	@Override
	public void onLoadMore() {

	}

	private void checkDesignerAccess() {
		ApiClient.getInstances().postRequest(buildAccessRequest(), "/udc2/designer/access", new WorkAccessCallback(this));
	}

	private RequestParams buildAccessRequest() {
		// Built with org.json rather than fastjson and sent as a body parameter, while the other
		// requests here use the query string.
		JSONObject jsonobject = new JSONObject();
		try {

			jsonobject.put("user_id", UserPrefs.getUserId(this));
			jsonobject.put("uss", UserPrefs.getUss(this));
			jsonobject.put("designer_id", designerId);
			jsonobject.put("work_id", workId);

		} catch (JSONException e) {
			// A JSONException is only printed, so the request is still sent with whatever fields
			// were put before it.
			e.printStackTrace();
		}
		String jsonStr = jsonobject.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", jsonStr);

		return params;
	}

}
