/*
 * Shows a booking screen for a designer, lets the user submit the booking, and offers a popup with
 * two pay buttons and a cancel button. onCreate must call initViews before initData, because
 * initData writes the price and info text into views. initData reads the intent extras. With no
 * order id it builds the info label locally; with an order id it requests the order detail and the
 * designer's public info from the server. Submitting checks the community and phone fields and
 * then posts the order. Each pay button posts a payment request of type "1" or "2", and fillViews
 * stores the order and designer ids in UserPrefs.
 */
package com.ixlario.customer.activity.order;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;
import com.ixlario.customer.data.resolvedata.PaymentReqEntity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.Md5Util;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView titleBack;
	TextView titleText;
	CircleImageView payHead;
	TextView payName;
	private TextView payType;
	private TextView paySpeak;
	TextView payInfo;
	TextView payAddress;
	TextView payPhone;
	private TextView payZhifu;
	private String userId;
	private String uss;
	private DesignerInfoResEntity designerInfo;
	private LinearLayout weixinButton;
	private LinearLayout zhifubaoButton;
	private TextView cancelButton;
	private View popupView;
	PopupWindow popupWindow;

	/**
	 * Defaults to empty and is read with an empty default, so an empty id marks a new booking, and
	 * initData branches on its length.
	 */
	String orderId = "";
	String orderType = "";
	String homeType;
	String designerName;
	String headImg;
	/**
	 * An empty price makes a new booking's info text read 商业 instead of a built label.
	 */
	String price = "";
	String designerId;
	String community;
	String telephone;
	String prepayId;
	DisplayImageOptions imageOptions;
	private TextView priceText;
	/**
	 * Set in initData from the "server" meta value, then put before the designer id when the chat
	 * id is hashed in startSpeak.
	 */
	private String chatPrefix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pay);
		initViews();
		initData();
		bindListeners();
		fillViews();
	}

	/**
	 * 根据订单选项组合在一起的内容，供显示
	 * 
	 * @param orderType 订单类型
	 * @param homeType 户型
	 * @param price 价格
	 * @return 显示用文本
	 */
	String buildTypeLabel(String orderType, String homeType, String price) {
		// Both codes must be non-null because equals is called on them. For example, ("1", "12",
		// "200") gives "住宅-中型-200". An unknown code adds nothing, so ("2", "99", "5") gives
		// "商业--5".
		StringBuilder typeStringBuilder = new StringBuilder();
		// 订单类型：[1:住宅，2:商业,3:整装]
		if (orderType.equals("1")) {
			typeStringBuilder.append("住宅-");
		} else if (orderType.equals("2")) {
			typeStringBuilder.append("商业-");
		}
		// 户型：[11:小型，12：中型，13：大型，14：别墅，15：复式]
		if (homeType.equals("11")) {
			typeStringBuilder.append("小型");
		} else if (homeType.equals("12")) {
			typeStringBuilder.append("中型");
		} else if (homeType.equals("13")) {
			typeStringBuilder.append("大型");
		} else if (homeType.equals("14")) {
			typeStringBuilder.append("别墅");
		} else if (homeType.equals("15")) {
			typeStringBuilder.append("复式");
		}
		// The price is appended for every type, including type "3", before the check below.
		typeStringBuilder.append("-" + price);
		// Type "3" throws away everything built so far, so the result is "整装" whatever homeType
		// and price are.
		if (orderType.equals("3")) {
			typeStringBuilder = new StringBuilder();
			typeStringBuilder.append("整装");
		}
		return typeStringBuilder.toString();
	}

	/**
	 * Passes the pay type to PayCallback as well as putting it in the request.
	 */
	private void payByType(String orderId, String type) {
		RequestParams params = buildPaymentRequest(orderId, type);
		ApiClient.getInstances().postRequest(params, "/udc2/order/payment", new PayCallback(this, type));
	}

	/**
	 * Reads the user id and uss again from UserPrefs instead of using the fields, and always sends
	 * step "1". The JSON goes in the query string, while the other requests here put "param" in
	 * the body.
	 */
	private RequestParams buildPaymentRequest(String orderId, String type) {
		PaymentReqEntity req = new PaymentReqEntity();
		String user_id = UserPrefs.getUserId(this);
		String uss = UserPrefs.getUss(this);
		req.user_id = user_id;
		req.uss = uss;
		req.order_id = orderId;
		req.step = "1";
		req.pay_type = type;
		RequestParams params = new RequestParams();
		String json = JSON.toJSONString(req);
		params.addQueryStringParameter("param", json);
		return params;
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// When this extra is present, its info.user_id below replaces the designer_id extra.
			designerInfo = (DesignerInfoResEntity) bundle.getSerializable("mDesignerInfo");
			orderType = bundle.getString("order_type");
			homeType = bundle.getString("hometype");
			designerName = bundle.getString("name");
			headImg = bundle.getString("headimg");
			orderId = bundle.getString("order_id", "");
			price = bundle.getString("price");
			designerId = bundle.getString("designer_id");
		}
		if (designerInfo != null) {
			designerId = designerInfo.info.user_id;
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
		// 判断应用是预发布版本还是正式版本
		String server = MetaDataUtil.getMetaValue(null, "server");
		if ("test".equals(server)) {
			chatPrefix = "testmjk_";
		} else {
			chatPrefix = "mjk_";
		}
		userId = UserPrefs.getUserId(this);
		uss = UserPrefs.getUss(this);
		// The fee text is fixed by order type: 200 for types 1 and 2, 1000 for type 3. Other types
		// keep the layout's text.
		if (orderType.equals("1") || orderType.equals("2")) {
			priceText.setText("量房费:200元");
		} else if (orderType.equals("3")) {
			priceText.setText("量房费:1000元");
		}
		// The info view is hidden for types 2 and 3, although the text below is still set.
		if (orderType.equals("3") || orderType.equals("2")) {
			payInfo.setVisibility(View.GONE);
		}
		// This branch reads designerInfo, so a new booking must arrive with the mDesignerInfo
		// extra.
		if (orderId.length() == 0) {
			designerId = designerInfo.info.user_id;
			if (price.length() == 0) {
				payInfo.setText("商业");
			} else {
				String label = buildTypeLabel(orderType, homeType, price);
				payInfo.setText("" + label);
			}
		} else {
			// An existing order loads its detail and the designer info through two separate
			// requests, and each reply goes to its own callback.
			Log.i("TAG", orderId);
			loadOrderDetail();
			loadDesignerInfo();
		}
	}

	/**
	 * fillViews calls this after initData, so for an existing order the ids are saved before
	 * either server reply arrives.
	 */
	private void saveIds(String orderID, String designerID) {
		UserPrefs.setDesignerID(this, designerID);
		UserPrefs.setOrderID(this, orderID);
	}

	private void initViews() {
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		payHead = (CircleImageView) findViewById(R.id.pay_head);
		payName = (TextView) findViewById(R.id.pay_name);
		payType = (TextView) findViewById(R.id.pay_type);
		paySpeak = (TextView) findViewById(R.id.pay_speak);
		payInfo = (TextView) findViewById(R.id.pay_infomation);
		payAddress = (TextView) findViewById(R.id.pay_address);
		payPhone = (TextView) findViewById(R.id.pay_phone);
		payZhifu = (TextView) findViewById(R.id.pay_zhifu);
		priceText = (TextView) findViewById(R.id.activity_price);
		payHead.setBorderColor(Color.WHITE);
		payHead.setBorderWidth(2);
		// Inflated from the application context with no parent, then shown full screen. Passing
		// false makes the popup non-focusable.
		popupView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.pay_popwindow, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		// The pay and cancel buttons belong to the popup view, not the activity layout, so they
		// are looked up in popupView.
		weixinButton = (LinearLayout) popupView.findViewById(R.id.pay_weixin);
		zhifubaoButton = (LinearLayout) popupView.findViewById(R.id.pay_zhifubao);
		cancelButton = (TextView) popupView.findViewById(R.id.pay_cancel);
	}

	private void bindListeners() {
		titleBack.setOnClickListener(this);
		paySpeak.setOnClickListener(this);
		payZhifu.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		zhifubaoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	private void fillViews() {
		titleText.setText("预约");
		payName.setText(designerName);
		// An empty or null headImg shows designer_head_bg, as set by showImageForEmptyUri.
		ImageLoader.getInstance().displayImage(headImg, payHead, imageOptions);
		saveIds(orderId, designerId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.pay_speak:
			startSpeak();
			break;
		// This button only submits the order details; paying happens from the popup buttons.
		case R.id.pay_zhifu:
			submitOrderInfo();
			break;
		// weixin支付
		case R.id.pay_weixin:
			payByType(orderId, "1");
			break;
		// 取消
		case R.id.pay_cancel:
			// The check lets cancel be tapped when the popup is not showing without any effect.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		// 支付宝
		case R.id.pay_zhifubao:
			payByType(orderId, "2");
			break;
		}
	}

	public void startSpeak() {
		Bundle chatParam = new Bundle();
		chatParam.putString("designerID", designerId);
		chatParam.putString("head_img", headImg);
		chatParam.putString("NAME", designerName);
		// The chat id is the Md5Util digest of the prefix plus the designer id, for example "mjk_"
		// + id in a release build and "testmjk_" + id on the test server.
		chatParam.putString("user_chat_id", Md5Util.getMessageDigest(chatPrefix + designerId));
		startActivity(ChatActivity.class, chatParam);
	}

	/**
	 * Package-visible so that the callbacks in this package can show the success dialog. The
	 * listener receives this activity.
	 */
	final void showResultDialog() {
		DialogUtil.showDialog(this, getString(R.string.app_tip),
				getString(R.string.pay_result_callback_succ), new PayStartDialogListener(this));
	}

	private void submitOrderInfo() {
		community = payAddress.getText().toString();
		telephone = payPhone.getText().toString();
		// The checks run in order: community, phone present, phone format. The first one that
		// fails shows a toast, and nothing is sent.
		if (community.length() == 0) {
			Toast.makeText(getApplicationContext(), "请填写小区名称", Toast.LENGTH_SHORT).show();
		} else if (telephone.length() == 0) {
			Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();

		} else if (!isMobileNO(telephone)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();

		} else {
			JSONObject obj = new JSONObject();
			try {
				obj.put("user_id", userId);
				obj.put("uss", uss);
				obj.put("designer_id", designerId);
				obj.put("order_type", orderType);
				obj.put("home_type", homeType);
				obj.put("community", community);
				obj.put("order_id", orderId);
				obj.put("telephone", telephone);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestParams params = new RequestParams();
			String json = obj.toString();
			// The whole object goes in one body parameter named "param", so the server reads every
			// field from that JSON.
			params.addBodyParameter("param", json);

			ApiClient.getInstances().postRequest(params,

			ApiPaths.placeOrderPath, new PrepayCallback(this));
		}

	}

	/**
	 * Sends only the designer's user id, with no uss, to the public info path.
	 */
	private void loadDesignerInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", designerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("param", obj.toString());

		ApiClient.getInstances().postRequest(params,

		ApiPaths.designerPubInfoPath, new PayDesignerInfoCallback(this));

	}

	public static boolean isMobileNO(String mobiles) {
		// Null or empty gives false. Otherwise the whole string must be 11 digits: "1", then 3 to 9,
		// then nine digits. "13812345678" and "14812345678" pass; "1381234567" fails.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches("[1][3-9]\\d{9}");
	}

	/**
	 * Identifies the order with the signed-in user's id and uss, which initData read from
	 * UserPrefs.
	 */
	private void loadOrderDetail() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", userId);
			obj.put("uss", uss);
			obj.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = obj.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", json);
		ApiClient.getInstances().postRequest(params,

		ApiPaths.getOrderInfoPath, new PayOrderDetailCallback(this));
	}
}
