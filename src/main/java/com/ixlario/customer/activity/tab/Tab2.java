/*
 * Runs a "discover" screen for a signed-in user, or opens the sign-in screen when no user id is
 * stored. Images appear as a stack of three cards in imageFrame: like or unlike posts a vote for
 * the front image, and showStage either rebuilds the whole stack or drops the front card and adds
 * a new back card. A second layout shows up to eight recommended designers as round avatars, and
 * tapping one opens a details screen. Every request sends its fields as a single JSON string, and
 * each callback object is handed this fragment.
 */
package com.ixlario.customer.activity.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.activity.finddesigner.DesignerDetailsActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.ImageUrlResizer;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.BaseImage;
import com.ixlario.customer.data.resolvedata.BasePersion;
import com.ixlario.customer.view.tab.CircleImageView;
import com.ixlario.customer.view.tab.HideAndShowFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 发现
 */
public class Tab2 extends HideAndShowFragment implements View.OnClickListener {
	private ImageLoader imageLoader;
	private MainActivity mainActivity;
	private CircleImageView userAvatar;
	private CircleImageView designerAvatar2;
	private CircleImageView designerAvatar3;
	private CircleImageView designerAvatar4;
	private CircleImageView designerAvatar5;
	private CircleImageView designerAvatar6;
	private CircleImageView designerAvatar7;
	private CircleImageView designerAvatar8;
	private CircleImageView designerAvatar9;
	private DisplayImageOptions displayOptions;
	/**
	 * Slot order matters: list index i shows designers index i, and both showDesigners and onClick
	 * rely on that. The order is 02, 03, 07, 09, 04, 06, 05, 08, not numeric.
	 */
	private List<CircleImageView> designerAvatars;
	private LinearLayout likeLayout, unlikeLayout, switchLayout;
	/**
	 * Card views kept front to back: index 0 is the top card that a vote removes. In imageFrame
	 * the same views sit in reverse child order.
	 */
	private List<ImageView> imageViews;
	private FrameLayout.LayoutParams frontParams, middleParams, backParams;
	private FrameLayout imageFrame;
	/**
	 * Image data in the same front-to-back order as imageViews, so position 0 is the image a vote
	 * refers to.
	 */
	List<BaseImage> images;
	private TextView startButton;
	private ImageView titleBack;
	// 最后一次点击的时间
	private static long lastClickTime;

	/**
	 * Read by showStage to pick the stage: 3 or fewer switches to the designer list, and 4 to 8
	 * enables the switch link.
	 */
	int imagesLeft;
	LinearLayout found1Layout, found2Layout;
	TextView titleText, sizeText;

	List<BasePersion> designers;

	/**
	 * Sent as opNo with votes and with the designer list query. It is package-visible, so code in
	 * this package can set it.
	 */
	String opNo;
	private String userId;
	private String uss;
	private String headImg;

	public Tab2() {
	}

	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}

	/**
	 * 判断当前点击事件是否是双击事件
	 *
	 * @return true表示是双击
	 */
	public boolean isFastDoubleClick() {
		// lastClickTime is static, so the 500 ms window is shared by every Tab2 instance, and it
		// moves only on an accepted click. With an accepted click at 1000 ms, a click at 1300 (gap
		// 300) is rejected and leaves the stamp at 1000, while one at 1600 (gap 600) is accepted.
		// A gap of 0 or below also counts as a new click.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		} else {
			lastClickTime = time;
		}
		return false;
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_found;
	}

	@Override
	protected void findViews() {
		// The cast assumes the host is MainActivity, which is later used as the context for
		// UserPrefs and for the sign-in redirect.
		mainActivity = (MainActivity) getActivity();
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		// 第一个布局
		found1Layout = (LinearLayout) findViewById(R.id.found_1);
		// 喜欢不喜欢布局
		likeLayout = (LinearLayout) findViewById(R.id.found1_like);
		unlikeLayout = (LinearLayout) findViewById(R.id.found1_unlike);
		sizeText = (TextView) findViewById(R.id.found1_size);
		// 切换布局
		switchLayout = (LinearLayout) findViewById(R.id.found_to2);
		// 展示布局
		imageFrame = (FrameLayout) findViewById(R.id.found_1_framelayout);
		// 第二个布局
		found2Layout = (LinearLayout) findViewById(R.id.found_2);
		startButton = (TextView) findViewById(R.id.found_bigan);

		userAvatar = (CircleImageView) findViewById(R.id.CircleImageView01);
		designerAvatar2 = (CircleImageView) findViewById
				(R.id.CircleImageView02);
		designerAvatar3 = (CircleImageView) findViewById
				(R.id.CircleImageView03);
		designerAvatar7 = (CircleImageView) findViewById
				(R.id.CircleImageView07);
		designerAvatar9 = (CircleImageView) findViewById
				(R.id.CircleImageView09);
		designerAvatar4 = (CircleImageView) findViewById
				(R.id.CircleImageView04);
		designerAvatar6 = (CircleImageView) findViewById
				(R.id.CircleImageView06);
		designerAvatar5 = (CircleImageView) findViewById
				(R.id.CircleImageView05);
		designerAvatar8 = (CircleImageView) findViewById
				(R.id.CircleImageView08);
		// All nine avatars get the same 5 px white border, and the eight designer slots start
		// hidden until showDesigners reveals one per designer.
		userAvatar.setBorderColor(Color.WHITE);
		userAvatar.setBorderWidth(5);

		designerAvatar2.setBorderColor(Color.WHITE);
		designerAvatar2.setBorderWidth(5);
		designerAvatar3.setBorderColor(Color.WHITE);
		designerAvatar3.setBorderWidth(5);
		designerAvatar4.setBorderColor(Color.WHITE);
		designerAvatar4.setBorderWidth(5);
		designerAvatar5.setBorderColor(Color.WHITE);
		designerAvatar5.setBorderWidth(5);
		designerAvatar6.setBorderColor(Color.WHITE);
		designerAvatar6.setBorderWidth(5);
		designerAvatar7.setBorderColor(Color.WHITE);
		designerAvatar7.setBorderWidth(5);
		designerAvatar8.setBorderColor(Color.WHITE);
		designerAvatar8.setBorderWidth(5);
		designerAvatar9.setBorderColor(Color.WHITE);
		designerAvatar9.setBorderWidth(5);
		designerAvatar2.setVisibility(View.GONE);
		designerAvatar3.setVisibility(View.GONE);
		designerAvatar4.setVisibility(View.GONE);
		designerAvatar5.setVisibility(View.GONE);
		designerAvatar6.setVisibility(View.GONE);
		designerAvatar7.setVisibility(View.GONE);
		designerAvatar8.setVisibility(View.GONE);
		designerAvatar9.setVisibility(View.GONE);

		designerAvatars = new ArrayList<CircleImageView>();
		designerAvatars.add(designerAvatar2);
		designerAvatars.add(designerAvatar3);
		designerAvatars.add(designerAvatar7);
		designerAvatars.add(designerAvatar9);
		designerAvatars.add(designerAvatar4);
		designerAvatars.add(designerAvatar6);
		designerAvatars.add(designerAvatar5);
		designerAvatars.add(designerAvatar8);
	}

	@Override
	public void onClick(View v) {
		// Clicks inside the double-click window are dropped before any action runs.
		if (!isFastDoubleClick()) {
			switch (v.getId()) {
				case R.id.found1_like:
					// A vote needs more than three images, because showStage type 1 removes the
					// front image and then reads images.get(2). With exactly four images, the list
					// falls to three and that index still exists. The vote sends the front image
					// id with pageSize 3, and love 1 for like or 0 for unlike.
					if (images.size() > 3) {
						submitLove(userId, uss, opNo, "" + images.get(0).getId
								(), "3", "1");
					}
					break;
				case R.id.found1_unlike:
					if (images.size() > 3) {
						submitLove(userId, uss, opNo, "" + images.get(0).getId
								(), "3", "0");
					}
					break;
				// Reachable only after showStage has registered this listener on switchLayout,
				// which bindClickListeners does not do.
				case R.id.found_to2:
					found1Layout.setVisibility(View.GONE);
					found2Layout.setVisibility(View.VISIBLE);
					titleText.setText("推荐设计师");
					loadRecommendDesigners(userId, uss, opNo);
					break;
				// Avatar ids map to designer indexes in the same order as designerAvatars, for
				// example CircleImageView07 is slot 2.
				case R.id.CircleImageView02:
					openDesigner(0);
					break;
				case R.id.CircleImageView03:
					openDesigner(1);
					break;
				case R.id.CircleImageView07:
					openDesigner(2);
					break;
				case R.id.CircleImageView09:
					openDesigner(3);
					break;
				case R.id.CircleImageView04:
					openDesigner(4);
					break;
				case R.id.CircleImageView06:
					openDesigner(5);
					break;
				case R.id.CircleImageView05:
					openDesigner(6);
					break;
				case R.id.CircleImageView08:
					openDesigner(7);
					break;
				// Returns to the card layout, empties the stack and asks for a fresh page of 5
				// images.
				case R.id.found_bigan:
					found1Layout.setVisibility(View.VISIBLE);
					found2Layout.setVisibility(View.GONE);
					imageFrame.removeAllViews();
					titleText.setText("发现");
					loadDesignerPage(userId, uss, "5");
				default:
					break;
			}
		}
	}

	final void loadData() {
		// New lists on every resume, so earlier images, designers and card views are dropped
		// before the query goes out with a null opNo.
		images = new ArrayList<BaseImage>();
		designers = new ArrayList<BasePersion>();
		imageViews = new ArrayList<ImageView>();
		requestResult(userId, uss, null);
	}

	final void showDesigners() {
		// Slot i shows designer i. With more than eight designers, designerAvatars.get throws and
		// the catch skips those entries, so at most eight are shown.
		for (int i = 0; i < designers.size(); i++) {
			String imageUrl = designers.get(i).getPhoto();
			try {
				CircleImageView designerAvatar = designerAvatars.get(i);
				designerAvatars.get(i).setVisibility(View.VISIBLE);
				imageLoader.displayImage(imageUrl, designerAvatar,
						displayOptions);
			} catch (Exception e) {
				continue;
			}
		}
	}

	/***
	 * 初始化图片加载参数、布局参数和用户信息
	 */
	private void setupData() {
		// Display options shared by every image here: def_ shows while loading, on failure and for
		// an empty URL. RGB_565 uses 2 bytes per pixel instead of 4, and the fade lasts 0 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.def_)
				.showImageOnLoading(R.drawable.def_)
				.showImageOnFail(R.drawable.def_).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();

		// Each deeper card is inset 10 px more on each side, and its bottom margin shrinks from 20
		// to 10 to 0. The cards behind therefore show below the front one, narrower with each step
		// back.
		frontParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
				.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frontParams.setMargins(0, 0, 0, 20);
		middleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
				.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		middleParams.setMargins(10, 0, 10, 10);
		backParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
				.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		backParams.setMargins(20, 0, 20, 0);

		// Runs on every resume, but setting the same listener again replaces the old one, so
		// listeners do not pile up.
		bindClickListeners();
		userId = UserPrefs.getUserId(mainActivity);
		uss = UserPrefs.getUss(mainActivity);

		titleBack.setVisibility(View.GONE);
		headImg = UserPrefs.getHeadImg(mainActivity);
		imageLoader.displayImage(headImg, userAvatar, displayOptions);
	}

	/***
	 * 为控件添加事件监听
	 */
	private void bindClickListeners() {
		likeLayout.setOnClickListener(this);
		unlikeLayout.setOnClickListener(this);
		userAvatar.setOnClickListener(this);
		designerAvatar2.setOnClickListener(this);
		designerAvatar3.setOnClickListener(this);
		designerAvatar4.setOnClickListener(this);
		designerAvatar5.setOnClickListener(this);
		designerAvatar6.setOnClickListener(this);
		designerAvatar7.setOnClickListener(this);
		designerAvatar8.setOnClickListener(this);
		designerAvatar9.setOnClickListener(this);
		startButton.setOnClickListener(this);
	}


	@Override
	protected void onResumed() {
		super.onResumed();
		// 已登录时初始化并加载数据，否则跳转到登录界面
		if (!TextUtils.isEmpty(UserPrefs.getUserId(mainActivity))) {
			setupData();
			loadData();
		} else {
			mainActivity.startActivity(SignActivity.class, null);
		}
	}


	private void requestResult(String userId, String uss, String opNo) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("uss", uss);
			// In Android's org.json, putting a null value removes the key, so the first query from
			// loadData carries no opNo field.
			json.put("opNo", opNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = json.toString();
		RequestParams params = new RequestParams();
		// The whole JSON goes into one form field named param, the same shape every request here
		// uses.
		params.addBodyParameter("param", param);
		ApiClient.getInstances().postRequest(params, ApiPaths.resultPath,
				new DesignerQueryCallback(Tab2.this, userId, uss));
	}

	private void openDesigner(int position) {
		Intent intent = new Intent(getActivity(), DesignerDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The "" + prefix turns the id into a string; a null photo becomes the text null.
		bundle.putString("user_id", "" + designers.get(position).getUser_id());
		bundle.putString("head_img", "" + designers.get(position).getPhoto());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void loadRecommendDesigners(String userId, String uss, String
			opNo) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("uss", uss);
			json.put("opNo", opNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = json.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", param);
		// The reply goes to DesignerListCallback; showDesigners is the method here that turns the
		// designers list into visible avatars.
		ApiClient.getInstances().postRequest(params,
				ApiPaths.createResultPath,
				new DesignerListCallback(Tab2.this));
	}

	private void submitLove(String userId, String uss, String opNo, String
			imageId, String pageSize, String love) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("uss", uss);
			json.put("opNo", opNo);
			json.put("image_id", imageId);
			json.put("pageSize", pageSize);
			json.put("love", love);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = json.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", param);
		ApiClient.getInstances().postRequest(params, ApiPaths.favoritePath,
				new LikeCallback(Tab2.this, love));
	}

	private void loadDesignerPage(String userId, String uss, String pageSize) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("uss", uss);
			json.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = json.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", param);
		// Same body and path as requestDesignerPage; the two differ only in the callback.
		ApiClient.getInstances().postRequest(params, ApiPaths.getImagesPath,
				new RefreshCallback(Tab2.this));
	}

	void requestDesignerPage(String userId, String uss, String pageSize) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("uss", uss);
			json.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = json.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", param);
		ApiClient.getInstances().postRequest(params, ApiPaths.getImagesPath,
				new DetailInfoCallback(Tab2.this, userId, uss));
	}

	void showStage(int type) {
		// The stage is chosen before the card work below, so when 3 or fewer images are left, the
		// designer list is requested and the type branch still runs.
		if (imagesLeft <= 3) {
			found2Layout.setVisibility(View.VISIBLE);
			found1Layout.setVisibility(View.GONE);
			titleText.setText("推荐设计师");
			loadRecommendDesigners(userId, uss, opNo);
		} else if (imagesLeft < 9) {
			switchLayout.setOnClickListener(this);
		}
		if (type == 1) {
			// Type 1 advances the stack by one. With images A, B, C, D and views vA, vB, vC, it
			// leaves images B, C, D and views vB, vC, vD, with vD built from images.get(2).
			imageFrame.removeView(imageViews.get(0));
			imageViews.remove(0);
			images.remove(0);
			ImageView thirdImage = new ImageView(getActivity());
			thirdImage.setLayoutParams(backParams);
			thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(ImageUrlResizer.getUrlSize(images.get(2)
					.getUrl()), thirdImage, displayOptions);
			// The remaining cards move forward one step: the old middle card takes the front
			// margins and the old back card takes the middle margins.
			imageViews.get(0).setLayoutParams(frontParams);
			imageViews.get(1).setLayoutParams(middleParams);
			imageViews.add(thirdImage);
			// Child index 0 is drawn first in a FrameLayout and so lies under the others, which
			// puts the new card at the back.
			imageFrame.addView(thirdImage, 0);
		} else if (type == 3) {
			// Type 3 builds the full stack from images 0 to 2 and needs at least three images.
			ImageView newImage = new ImageView(getActivity());
			newImage.setLayoutParams(frontParams);
			ImageView newImage2 = new ImageView(getActivity());
			newImage2.setLayoutParams(middleParams);
			ImageView newImage3 = new ImageView(getActivity());
			newImage3.setLayoutParams(backParams);
			newImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			newImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);

			newImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(ImageUrlResizer.getUrlSize(images.get(0)
					.getUrl()), newImage, displayOptions);
			imageLoader.displayImage(ImageUrlResizer.getUrlSize(images.get(1)
					.getUrl()), newImage2, displayOptions);
			imageLoader.displayImage(ImageUrlResizer.getUrlSize(images.get(2)
					.getUrl()), newImage3, displayOptions);
			imageViews.add(newImage);
			imageViews.add(newImage2);
			imageViews.add(newImage3);
			// The back card is added first so the front card is drawn on top, while imageViews
			// keeps the front-to-back order.
			imageFrame.removeAllViews();
			imageFrame.addView(newImage3);
			imageFrame.addView(newImage2);
			imageFrame.addView(newImage);
		}
	}
}
