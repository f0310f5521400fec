/*
 * Drives a two-panel screen: a photo stack where the signed-in user rates images one at a time,
 * and a panel of up to eight designer avatars. Each resume reads the user id, uss and head image
 * from UserPrefs, resets the image and designer lists, shows one placeholder card and posts a
 * result request. Replies go to separate callback objects that are given this fragment. Like and
 * unlike taps post a rating for the top image, and showStage uses imagesLeft to decide whether the
 * designer panel opens by itself or on a tap. The designers list and designerAvatars share index
 * positions, and onClick and openDesigner rely on that.
 */
package com.ixlario.customer.activity.tab;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixlario.customer.view.photostack.PhotoStack;
import com.ixlario.customer.view.photostack.PhotoStackAdapter;
import com.ixlario.customer.view.photostack.model.PhotoStackItem;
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

/**
 * Fragment 挑你喜欢，1/9的设计师 页面
 * 
 */
@SuppressWarnings("deprecation")
public class Tab2_1 extends HideAndShowFragment implements View.OnClickListener{
	// uil 图片显示配置
	private DisplayImageOptions displayOptions;
	/**
	 * Universal Image Loader singleton, assigned in initImageLoader. It must be set before
	 * refreshDesignerAvatars shows any avatar and before preloadImage runs, because both call it.
	 */
	private ImageLoader imageLoader;
	// 主界面
	private MainActivity mainActivity;
	// 参数 user_id 、 uss、 opNo
	private String userId, uss;
	/**
	 * Sent with ratings and designer requests. While it is null, putting it into a JSONObject
	 * removes the key, so those requests carry no opNo at all.
	 */
	String opNo;
	/**
	 * Static, so the 500 ms double-tap filter is shared by every instance of this fragment, not
	 * kept per screen.
	 */
	private static long lastClickTime;
	// 采集阶段进程
	int imagesLeft;
	// 主界面控件
	private ImageView titleBackView;
	TextView titleText;
	
	LinearLayout designerLayout;
	PhotoStackAdapter photoStackAdapter;
	/**
	 * Images the user can still rate. onClick removes them from the end, where the top card is.
	 * The list is recreated empty on each resume.
	 */
	List<BaseImage> images;
	List<PhotoStackItem> photoStackItems;
	private PhotoStack photoStack;
	private LinearLayout likeLayout, unlikeLayout, toDesignerLayout;
	private ImageView unimgView;
	TextView sizeText;
	private String headImg;
	
	LinearLayout designerListLayout;// 展示所有设计师的页面布局
	/**
	 * Designers whose avatars are shown. Index i belongs to designerAvatars slot i, and
	 * openDesigner reads the list by that index.
	 */
	List<BasePersion> designers;
	private CircleImageView headAvatar, avatar02, avatar03, avatar04, avatar05,
			avatar06, avatar07, avatar08, avatar09;
	private TextView findBeginText;
	private List<CircleImageView> designerAvatars;

	@Override
	protected int getLayoutId() {
		return R.layout.tab2_1;
	}

	@Override
	protected void initView() {
		// The cast requires the host to be MainActivity. Its startActivity(Class, Bundle) overload
		// is used for sign-in, and it is the context for every UserPrefs call.
		mainActivity = (MainActivity) getActivity();
		// 初始化主界面上所有控件
		titleBackView = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		
		designerLayout = (LinearLayout) findViewById(R.id.t_found_1);
		
		likeLayout = (LinearLayout) findViewById(R.id.t_found1_like);
		unlikeLayout = (LinearLayout) findViewById(R.id.t_found1_unlike);
		sizeText = (TextView) findViewById(R.id.t_found1_size);
		
		toDesignerLayout = (LinearLayout) findViewById(R.id.t_found_to2);
		photoStack = (PhotoStack) findViewById(R.id.layoutview);
				
		designerListLayout = (LinearLayout) findViewById(R.id.t_found_2);
		headAvatar = (CircleImageView) findViewById(R.id.t_CircleImageView01);// 用户头像
		avatar02 = (CircleImageView) findViewById(R.id.t_CircleImageView02);
		avatar03 = (CircleImageView) findViewById(R.id.t_CircleImageView03);
		avatar07 = (CircleImageView) findViewById(R.id.t_CircleImageView07);
		avatar09 = (CircleImageView) findViewById(R.id.t_CircleImageView09);
		avatar04 = (CircleImageView) findViewById(R.id.t_CircleImageView04);
		avatar06 = (CircleImageView) findViewById(R.id.t_CircleImageView06);
		avatar05 = (CircleImageView) findViewById(R.id.t_CircleImageView05);
		avatar08 = (CircleImageView) findViewById(R.id.t_CircleImageView08);
		// 设置设计师头像的边框
		headAvatar.setBorderColor(Color.WHITE);
		headAvatar.setBorderWidth(5);	
		avatar02.setBorderColor(Color.WHITE);
		avatar02.setBorderWidth(5);
		avatar03.setBorderColor(Color.WHITE);
		avatar03.setBorderWidth(5);
		avatar04.setBorderColor(Color.WHITE);
		avatar04.setBorderWidth(5);
		avatar05.setBorderColor(Color.WHITE);
		avatar05.setBorderWidth(5);
		avatar06.setBorderColor(Color.WHITE);
		avatar06.setBorderWidth(5);
		avatar07.setBorderColor(Color.WHITE);
		avatar07.setBorderWidth(5);
		avatar08.setBorderColor(Color.WHITE);
		avatar08.setBorderWidth(5);
		avatar09.setBorderColor(Color.WHITE);
		avatar09.setBorderWidth(5);

		// The eight designer slots stay hidden until refreshDesignerAvatars shows one per
		// designer. The user's own avatar stays visible.
		avatar02.setVisibility(View.GONE);
		avatar03.setVisibility(View.GONE);
		avatar04.setVisibility(View.GONE);
		avatar05.setVisibility(View.GONE);
		avatar06.setVisibility(View.GONE);
		avatar07.setVisibility(View.GONE);
		avatar08.setVisibility(View.GONE);
		avatar09.setVisibility(View.GONE);

		// The order here is the designer index. designers.get(i) is drawn into designerAvatars.get(i), and
		// the cases in onClick pass the same index (CircleImageView07 opens 2). Reordering either
		// one sends taps to the wrong designer.
		designerAvatars = new ArrayList<CircleImageView>();
		designerAvatars.add(avatar02);
		designerAvatars.add(avatar03);
		designerAvatars.add(avatar07);
		designerAvatars.add(avatar09);
		designerAvatars.add(avatar04);
		designerAvatars.add(avatar06);
		designerAvatars.add(avatar05);
		designerAvatars.add(avatar08);
		
		findBeginText = (TextView) findViewById(R.id.t_found_bigan);
		unimgView = (ImageView) findViewById(R.id.t_found1_unimg);
	}

	@Override
	protected void onResumed() {
		super.onResumed();
		// Data is loaded only for a signed-in user. Otherwise SignActivity is opened and nothing
		// here is reset or requested.
		if (!TextUtils.isEmpty(UserPrefs.getUserId(mainActivity))) {
			// Order matters: initImageLoader fills userId and uss, which initPhotoStack sends in
			// its first request.
			initImageLoader();// 图片加载器初始化
			initPhotoStack();
		} else {
			mainActivity.startActivity(SignActivity.class, null);
		}
	}

	private void initImageLoader() {
		// Rebuilt on each resume. One default drawable covers an empty URL, loading and failure,
		// and the view is cleared before each load. Files are cached on disk, and RGB_565 uses 2
		// bytes per pixel instead of the 4 of ARGB_8888. A 0 ms fade shows the bitmap at once.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default2x)
				.showImageOnLoading(R.drawable.default2x)
				.showImageOnFail(R.drawable.default2x).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();
		// Listeners are attached again on every resume, which only replaces the same listener on
		// each view.
		setClickListeners();// 设置点击事件
		userId = UserPrefs.getUserId(mainActivity);
		uss = UserPrefs.getUss(mainActivity);
		titleBackView.setVisibility(View.GONE);
		headImg = UserPrefs.getHeadImg(mainActivity);
		// The user's own avatar goes in the first circle. That view is not in designerAvatars, so
		// a tap on it matches no case in onClick.
		imageLoader.displayImage(headImg, headAvatar, displayOptions);
	}
	
	final void initPhotoStack() {
		// Both lists start empty on every resume, so a rating tap before the server reply finds
		// images empty and does nothing.
		images = new ArrayList<BaseImage>();
		designers = new ArrayList<BasePersion>();
		// The avatars of an earlier load are hidden with the list they showed.
		refreshDesignerAvatars();
		photoStackItems = new ArrayList<PhotoStackItem>();
		Resources res = getResources();
		// A single local card from the welcome1 drawable fills the stack until server images
		// arrive. Its title and description are fixed text.
		photoStackItems.add(new PhotoStackItem("Title1", "Description goes here", res.getDrawable(R.drawable.welcome1)));
		photoStackAdapter = new PhotoStackAdapter(getActivity(), photoStackItems);
		photoStack.setAdapter(photoStackAdapter);
		// opNo is passed as null, so the JSON holds only user_id and uss.
		requestResult(userId, uss, null);
	}
	
	private void setClickListeners() {
		likeLayout.setOnClickListener(this);
		unlikeLayout.setOnClickListener(this);
		headAvatar.setOnClickListener(this);
		avatar02.setOnClickListener(this);
		avatar03.setOnClickListener(this);
		avatar04.setOnClickListener(this);
		avatar05.setOnClickListener(this);
		avatar06.setOnClickListener(this);
		avatar07.setOnClickListener(this);
		avatar08.setOnClickListener(this);
		avatar09.setOnClickListener(this);
		findBeginText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap within 500 ms of the last accepted tap is dropped before any case runs.
		if (isFastDoubleClick() == false) {
			switch (v.getId()) {
			case R.id.t_found1_like:
				// Before the server's images arrive only the placeholder card shows: nothing to rate.
				if (images.isEmpty()) {
					break;
				}
				photoStack.turnPage(false);
				// The image being rated is the one on top of the photo stack, the last one loaded,
				// so it is taken off the end of images. pageSize "3" and love "1" (like) or "0"
				// (unlike) go to the server as strings.
				submitLove(userId, uss, opNo, "" + images.remove(images.size() - 1).getId(), "3", "1");
				break;
			case R.id.t_found1_unlike:
				if (images.isEmpty()) {
					break;
				}
				photoStack.turnPage(true);
				submitLove(userId, uss, opNo, "" + images.remove(images.size() - 1).getId(), "3", "0");
				break;
			// This case can only fire after showStage has attached the listener to
			// toDesignerLayout.
			case R.id.t_found_to2:
				designerLayout.setVisibility(View.GONE);
				designerListLayout.setVisibility(View.VISIBLE);
				titleText.setText("推荐设计师");
				loadRecommendDesigners(userId, uss, opNo);
				break;
			case R.id.t_CircleImageView02:
				openDesigner(0);
				break;
			case R.id.t_CircleImageView03:
				openDesigner(1);
				break;
			case R.id.t_CircleImageView07:
				openDesigner(2);
				break;
			case R.id.t_CircleImageView09:
				openDesigner(3);
				break;
			case R.id.t_CircleImageView04:
				openDesigner(4);
				break;
			case R.id.t_CircleImageView06:
				openDesigner(5);
				break;
			case R.id.t_CircleImageView05:
				openDesigner(6);
				break;
			case R.id.t_CircleImageView08:
				openDesigner(7);
				break;
			case R.id.t_found_bigan:
				designerLayout.setVisibility(View.VISIBLE);
				designerListLayout.setVisibility(View.GONE);
				titleText.setText("发现");
				// Going back to the photo panel asks for a new batch with pageSize "5", and the
				// reply goes to OperationCallback.
				loadDesignerPage(userId, uss, "5");
				break;
			default:
				break;
			}
		}
	}
	

	
	/**
	 * 点击快速重复过滤
	 * */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: a tap accepted at 10000 ms and a next tap at 10300 give 300, so the second tap
		// is dropped. lastClickTime is not moved, so a tap at 10600 gives 600 and passes. A
		// difference of 0 or less is also let through.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	// 按采集阶段切换到设计师列表，或允许手动进入
	void showStage(int stage) {
		// Branches on the imagesLeft field. At 3 or less the designer list opens directly. From 4 to 8
		// the user may only open it by tapping. At 9 or more nothing happens.
		if (this.imagesLeft <= 3) {
			designerListLayout.setVisibility(View.VISIBLE);
			designerLayout.setVisibility(View.GONE);
			titleText.setText("推荐设计师");
			loadRecommendDesigners(userId, uss, opNo);
		} else if (this.imagesLeft < 9) {
			// Only here is this fragment set as the listener of toDesignerLayout, so that onClick
			// case cannot fire until showStage sees 4 to 8 images left.
			toDesignerLayout.setOnClickListener(this);
		}	
	}

	void requestDesignerPage(String user_id, String uss, String pageSize) {
		JSONObject param = new JSONObject();
		try {
			param.put("user_id", user_id);
			param.put("uss", uss);
			param.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = param.toString();
		RequestParams rp = new RequestParams();
		// The whole JSON text travels as one form body field named param, the same shape as the
		// other requests in this class.
		rp.addBodyParameter("param", json);
		// Same path as loadDesignerPage, but the reply goes to a callback that also receives
		// user_id and uss.
		ApiClient.getInstances().postRequest(rp, ApiPaths.getImagesPath, new ImageInfoCallback(this, user_id, uss));
	}

	private void loadDesignerPage(String user_id, String uss, String pageSize) {
		JSONObject param = new JSONObject();
		try {
			param.put("user_id", user_id);
			param.put("uss", uss);
			param.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = param.toString();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("param", json);
		ApiClient.getInstances().postRequest(rp, ApiPaths.getImagesPath, new OperationCallback(this));
	}

	private void requestResult(String user_id, String uss, String opNo) {
		JSONObject param = new JSONObject();
		try {
			// user_id, uss, opNo
			param.put("user_id", user_id);
			param.put("uss", uss);
			param.put("opNo", opNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = param.toString();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("param", json);
		// Replies to resultPath go to DesignerQueryCallback2, which is also given the same user_id
		// and uss.
		ApiClient.getInstances().postRequest(rp, ApiPaths.resultPath, new DesignerQueryCallback2(this, user_id, uss));
	}
	
	private void loadRecommendDesigners(String user_id, String uss, String opNo) {
		JSONObject param = new JSONObject();
		try {
			param.put("user_id", user_id);
			param.put("uss", uss);
			param.put("opNo", opNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = param.toString();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("param", json);
		// Posts to createResultPath. LocalDiscoverCallback is given only this fragment.
		ApiClient.getInstances().postRequest(rp, ApiPaths.createResultPath, new LocalDiscoverCallback(this));
	}

	private void submitLove(String user_id, String uss, String opNo, String image_id, String pageSize, String love) {
		JSONObject param = new JSONObject();
		try {
			param.put("user_id", user_id);
			param.put("uss", uss);
			param.put("opNo", opNo);
			param.put("image_id", image_id);
			param.put("pageSize", pageSize);
			param.put("love", love);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = param.toString();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("param", json);
		// ImageListCallback is also given the love value, "1" or "0", that was sent.
		ApiClient.getInstances().postRequest(rp, ApiPaths.favoritePath, new ImageListCallback(this, love));
	}
	
	private void openDesigner(int index) {
		Intent pageIntent = new Intent(getActivity(), DesignerDetailsActivity.class);
		// 传递设计师所需数据
		Bundle designerData = new Bundle();
		// The index comes from the tapped slot. Only slots below designers.size() are visible, so
		// a tap gives an index in range. String concatenation turns a null id or photo into the
		// text "null".
		designerData.putString("user_id", "" + designers.get(index).getUser_id());
		designerData.putString("head_img", "" + designers.get(index).getPhoto());
		pageIntent.putExtras(designerData);
		startActivity(pageIntent);
	}
	
	// 提前把图片下载下来
	void preloadImage(String url) {
		ImageUrlResizer.getUrlSize(url);
		// No target view and no displayOptions are passed. PhotoLoadingListener receives the
		// result together with this fragment.
		imageLoader.loadImage(url, new PhotoLoadingListener(this));
	}

	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}

	final void refreshDesignerAvatars() {
		String headImgAdd;
		for (int i = 0; i < designers.size(); i++) {
			// A null or empty photo shows the default drawable, because displayOptions maps empty
			// URIs to it.
			headImgAdd = designers.get(i).getPhoto();
			CircleImageView cie;
			try {
				// Only 8 avatar slots exist. For a 10-designer list, designerAvatars.get(8) and designerAvatars.get(9)
				// throw and are swallowed, so the first 8 are shown and the rest ignored.
				cie = designerAvatars.get(i);
				designerAvatars.get(i).setVisibility(View.VISIBLE);
				imageLoader.displayImage(headImgAdd, cie, displayOptions);
			} catch(Exception e) { }
		}
		// 上一轮多出的头像隐藏
		for (int i = designers.size(); i < designerAvatars.size(); i++) {
			// Example: 3 designers after an earlier 6 show slots 0 to 2 and hide 3 to 7. With 8 or
			// more designers this loop does not run.
			designerAvatars.get(i).setVisibility(View.GONE);
		}
	}

}
