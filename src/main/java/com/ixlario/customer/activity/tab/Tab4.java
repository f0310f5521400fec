/*
 * Drives a tab fragment of account entries. initData sets up image options, the title bar, the
 * view bindings and a broadcast receiver, in that order, because later steps use the mainActivity
 * set by the first. Clicks on account rows open the matching screen when a user id is stored, and
 * the sign-in screen otherwise; settings and the call row skip that check. Each resume reloads the
 * avatar, name, area and order red dot from UserPrefs. The notice red dot follows a stored flag
 * and two broadcast actions.
 */
package com.ixlario.customer.activity.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.activity.my.EditUserInfoActivity;
import com.ixlario.customer.activity.my.FavoritesActivity;
import com.ixlario.customer.activity.my.NoticeActivity;
import com.ixlario.customer.activity.my.OrderListActivity;
import com.ixlario.customer.activity.my.SettingActivity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.view.tab.CircleImageView;
import com.ixlario.customer.view.tab.HideAndShowFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class Tab4 extends HideAndShowFragment implements View.OnClickListener {

	/**
	 * The host activity cast to MainActivity. It is set in initImageOptions and used by every
	 * later setup step, click and resume.
	 */
	private MainActivity mainActivity;
	/**
	 * Built once and reused for each avatar load in onResumed.
	 */
	private DisplayImageOptions imageOptions;
	private CircleImageView headImage;
	private TextView nameText;
	private TextView addressText;
	private ImageView orderRedDot;
	/**
	 * Set from the stored newNotice flag at setup, then changed by the receiver.
	 */
	private ImageView titleRedDot;
	/**
	 * Registered on the activity in initReceiver and unregistered from it in onDestroy.
	 */
	private MyReceiver receiver;
	
	private void initImageOptions(){
		mainActivity = (MainActivity)getActivity();
		// Avatar options: the view is cleared before loading, images are cached on disk, scaled
		// exactly, decoded as RGB_565 and turned to match EXIF orientation. The fade-in lasts 0
		// ms, so the image simply appears.
		imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0))
				.build();
	}
	
	private void initTitleBar(){
		ImageView noticeImage = (ImageView)findViewById(R.id.title_imgright);
		noticeImage.setOnClickListener(this);
		titleRedDot = (ImageView)findViewById(R.id.title_red);
		// The flag is stored as text: only "1" shows the dot, and a missing value defaults to "0",
		// which hides it.
		String state = mainActivity.getSharedPre("newNotice", "0");
		if("1".equals(state)){
			titleRedDot.setVisibility(View.VISIBLE);
		}else{
			titleRedDot.setVisibility(View.GONE);
		}
	}
	
	private void bindViews(){
		RelativeLayout myLayout = (RelativeLayout)findViewById(R.id.Layout_my);
		RelativeLayout collectLayout = (RelativeLayout)findViewById(R.id.Layout_collect);
		RelativeLayout managerLayout = (RelativeLayout)findViewById(R.id.Layout_manager);
		RelativeLayout blacklistLayout = (RelativeLayout)findViewById(R.id.Layout_blacklist);
		RelativeLayout settingLayout = (RelativeLayout)findViewById(R.id.Layout_setting);
		RelativeLayout callLayout = (RelativeLayout)findViewById(R.id.Layout_call);
		headImage = (CircleImageView)findViewById(R.id.img_headimg);
		nameText = (TextView)findViewById(R.id.tv_my_name);
		addressText = (TextView)findViewById(R.id.tv_my_address);
		orderRedDot = (ImageView)findViewById(R.id.order_red);
		
		// The avatar gets a white border of width 5 before any image is loaded into it.
		headImage.setBorderColor(Color.WHITE);
		headImage.setBorderWidth(5);
		
		myLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		managerLayout.setOnClickListener(this);
		blacklistLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
	}
	
	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tab4;
	}

	@Override
	protected void initData() {
		// initImageOptions must run first because it sets mainActivity, which initTitleBar and
		// initReceiver read.
		initImageOptions();
		initTitleBar();
		bindViews();
		initReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imgright:
			// A missing or empty user id counts as signed out, so the notice screen opens only
			// when an id is stored.
			String userId = UserPrefs.getUserId(mainActivity);
			if(!TextUtils.isEmpty(userId)){
				mainActivity.startActivity(NoticeActivity.class, null);
			}else{
				mainActivity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_my:
			if(!TextUtils.isEmpty(UserPrefs.getUserId(mainActivity))){
				mainActivity.startActivity(EditUserInfoActivity.class, null);
			}else{
				mainActivity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_collect:
			if(!TextUtils.isEmpty(UserPrefs.getUserId(mainActivity))){
				mainActivity.startActivity(FavoritesActivity.class, null);
			}else{
				mainActivity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_manager:
			if(!TextUtils.isEmpty(UserPrefs.getUserId(mainActivity))){
				mainActivity.startActivity(OrderListActivity.class, null);
				// Opening the order list also asks MainActivity to hide its red marker with GONE.
				mainActivity.setMyRed(View.GONE);
			}else{
				mainActivity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_setting:
			mainActivity.startActivity(SettingActivity.class, null);
			break;
		case R.id.Layout_call:
			// Opens a dialog with the call alert text; what the confirm button does is up to
			// Tab4CallListener.
			DialogUtil.showDialog(mainActivity, null, getString(R.string.chat_phone_alert), new Tab4CallListener(this));
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mainActivity.unregisterReceiver(receiver);
		
	}
	@Override
	protected void onResumed() {
		super.onResumed();
		// Without a user id the sign-in screen is started, and the rest of the method still runs.
		String userId = UserPrefs.getUserId(mainActivity);
		if(TextUtils.isEmpty(userId)){
			mainActivity.startActivity(SignActivity.class, null);
		}
		// Each field is updated only when a value is stored, so an empty value keeps the previous
		// image or text.
		String headUrl = UserPrefs.getHeadImg(mainActivity);
		if(!TextUtils.isEmpty(headUrl)){
			ImageLoader.getInstance().displayImage(headUrl, headImage, imageOptions);
		}
		String name = UserPrefs.getName(mainActivity);
		if(!TextUtils.isEmpty(name)){
			nameText.setText(name);
		}
		String address = UserPrefs.getArea(mainActivity);
		if(!TextUtils.isEmpty(address)){
			addressText.setText(address);
		}
		// refresh runs on every resume, so the order dot matches the stored state each time the
		// tab shows again.
		refresh();
	}
	/**
	 * Public. It shows the order dot only when UserPrefs.getOrderState returns true and hides it
	 * otherwise.
	 */
	public void refresh(){
		boolean isOrder = UserPrefs.getOrderState(mainActivity);
		if(isOrder){
			orderRedDot.setVisibility(View.VISIBLE);
		}else{
			orderRedDot.setVisibility(View.GONE);
		}
	}
	/******************************************************************************************************************************************************************************/
	/*************************************************************************广播接收者**********************************************************************************************/
	/******************************************************************************************************************************************************************************/
	private void initReceiver(){
		IntentFilter filter = new IntentFilter();
		// Two actions: the first shows the notice dot and the check action hides it.
		filter.addAction("com.ixlario.customer.notice");
		filter.addAction("com.ixlario.customer.notice.check");
		receiver = new MyReceiver();
		mainActivity.registerReceiver(receiver, filter);
	}
	/**
	 * Any action other than the two registered ones leaves the dot unchanged.
	 */
	public class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.ixlario.customer.notice".equals(action)){
				titleRedDot.setVisibility(View.VISIBLE);
			}else if("com.ixlario.customer.notice.check".equals(action)){
				titleRedDot.setVisibility(View.GONE);
			}
		}
		
	}
}
