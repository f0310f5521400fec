/*
 * Shows one decor order's measurement details and lets the customer contact the designer or cancel
 * the order. onCreate runs initData, initViews, setListeners and loadData in that order: the first
 * resolves the order and designer ids, the second inflates two detached panels (room details and a
 * cancel-reason form), and the last issues three POST requests whose responses go to callback
 * objects built with this activity. contentLayout holds one panel at a time: showStatus puts the
 * room panel in, and tapping its refund text swaps in the cancel form. There the customer picks
 * one of five reasons into reasonId before submitRefund sends it.
 */
package com.ixlario.customer.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.http.RequestParams;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.my.OrderListActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.Md5Util;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class MeasurementsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView titleBack;
	private TextView titleText;
	private ImageView titleImgRight;
	/**
	 * Taken from the "order_id" extra; if that is null or empty, initData reads it and designerId
	 * from UserPrefs instead.
	 */
	private String orderId;
	private String designerId;
	private String userId; // 用户ID
	/**
	 * Sent next to user_id in the telephone, order-info and cancel requests; the designer-info
	 * request omits it.
	 */
	private String uss; // 身份标识
	/**
	 * Prepended to designerId before hashing in startSpeak, so test and live servers give
	 * different chat ids for the same designer.
	 */
	private String serverPrefix;
	DisplayImageOptions displayOptions;
	
	/**
	 * Starts as "" rather than null, so onClick's length check works; it shows the "no phone"
	 * toast until something assigns a number.
	 */
	String phone="";
	/**
	 * Read only by startSpeak, which passes this and designerHeadImg to ChatActivity; both stay
	 * null until assigned.
	 */
	String designerName;
	String designerHeadImg;
	private String serviceUrl = "http://www.decor-service.example/serviceforB.html";

	private TextView phoneText;
	CircleImageView headImage;
	private TextView speakText;
	TextView nameText;
	private LinearLayout contentLayout;
	
	TextView measureTv1;
	private TextView measureTv2;
	
	/**
	 * Detached panel holding the order details; showStatus attaches it to contentLayout.
	 */
	private View roomView;
    private TextView roomTitleText;
    private LinearLayout refundLayout;
    TextView monText;
    TextView serviceText;
    TextView addressText;
    TextView roomPhoneText;
    TextView orderIdText;
    TextView orderTimeText;
    private TextView orderRefundText;
    private TextView monTvText;
    
    /**
     * Detached cancel-reason panel; it is attached only when the room panel's refund text is
     * tapped.
     */
    private View revokeView;
    private TextView revokeTv1;
    private ImageView revokeImg1;
    private TextView revokeTv2;
    private ImageView revokeImg2;
    private TextView revokeTv3;
    private ImageView revokeImg3;
    private TextView revokeTv4;
    private ImageView revokeImg4;
    private EditText revokeEdit;
    private ImageView revokeImg5;
    private TextView revokeRefundText;
    private LinearLayout revokeLayout1;
    private LinearLayout revokeLayout2;
    private LinearLayout revokeLayout3;
    private LinearLayout revokeLayout4;
    private LinearLayout revokeLayout5;
    /**
     * Stays 0 until a reason row is tapped, and submitRefund sends whatever value it holds. Only 5
     * also sends the typed text.
     */
    private int reasonId;

	/**
	 * The order matters: the requests in loadData read orderId, designerId, userId and uss set by
	 * initData, and setListeners needs the views found by initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_meaments);
		initData();
		initViews();
		setListeners();
		loadData();
	}
	
	/**
	 * Builds the service label, e.g. ("1", "12", "90") gives "住宅-中型-90/㎡". An unknown proType drops
	 * the size word but keeps "-90/㎡", and an unknown service gives "". A null service or, for
	 * service "1", a null proType throws NullPointerException.
	 */
	String describeService(String service, String proType, String price) {
		StringBuilder sb = new StringBuilder();
		if (service.equals("1")) {
			sb.append("住宅-");
			if (proType.equals("11")) {
				sb.append("小型");
			} else if (proType.equals("12")) {
				sb.append("中型");
			} else if (proType.equals("13")) {
				sb.append("大型");
			} else if (proType.equals("14")) {
				sb.append("别墅");
			} else if (proType.equals("15")) {
				sb.append("复式");
			} 
			sb.append("-" + price + "/㎡");
		} else if (service.equals("2")) {
			sb.append("商业服务");
		} else if (service.equals("3")) {
			sb.append("整装服务");
		}
		return sb.toString();

	}
	
	void showStatus(int status) {
		// Clearing first detaches roomView from any earlier attachment, so addView does not fail
		// on a view that already has a parent when this runs more than once.
		contentLayout.removeAllViews();
		contentLayout.addView(roomView);
		
		roomTitleText.setText("量房详情");
		// Only 99 is special-cased: it retitles the panel and hides the refund row, so a cancelled
		// order offers no cancel button. No case here makes the row visible again.
		switch (status) {
		case 99:
			roomTitleText.setText("订单已取消");
			refundLayout.setVisibility(View.GONE);
			break;
		}

	}
	
	/**
	 * Resolves ids, session values, image options and the chat prefix before any view or request
	 * uses them.
	 */
	private void initData() {
		Bundle extras = getIntent().getExtras();
		// With no extras both ids stay null, and the empty-orderId fallback below fills them.
		if (extras != null) {
			orderId = extras.getString("order_id");
			designerId =extras.getString("designer_id");
		}
		userId = UserPrefs.getUserId(this);
		uss = UserPrefs.getUss(this);
		// The same drawable serves as the placeholder for empty, loading and failed avatar loads.
		// A fade of 0 shows the image at once.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.designer_head_bg)
		.showImageOnLoading(R.drawable.designer_head_bg)
		.showImageOnFail(R.drawable.designer_head_bg)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(0)) 
		.build(); 
		// Only a "server" meta value of exactly "test" selects "testmjk_". Any other value,
		// including none, gives "mjk_".
		if ("test".equals(MetaDataUtil.getMetaValue(null, "server"))) {
			serverPrefix = "testmjk_";
		} else {
			serverPrefix = "mjk_";
		}
		// The fallback overwrites designerId too, even when a designer_id extra was given, so the
		// two ids always come from the same source.
		if (orderId == null || orderId.length() == 0) {
			orderId = UserPrefs.getOrderID(this);
			designerId = UserPrefs.getDesignerID(this);
		}

	}

	private void initViews() {
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		titleImgRight = (ImageView) findViewById(R.id.title_imgright);
		phoneText = (TextView) findViewById(R.id.measure1_tv_phone);
		headImage = (CircleImageView) findViewById(R.id.measure1_head);
		speakText = (TextView) findViewById(R.id.measure1_tv_speak);
		nameText = (TextView) findViewById(R.id.measure1_tv_name);
		contentLayout = (LinearLayout) findViewById(R.id.measure1_layout);
		titleImgRight.setImageResource(R.drawable.order_instruction2x);
		measureTv1 = (TextView) findViewById(R.id.measure1_tv1);
		measureTv2 = (TextView) findViewById(R.id.measure1_tv2);
		headImage.setBorderColor(Color.WHITE);
		headImage.setBorderWidth(5);
		// Both panels are inflated once, up front, so onClick can swap them without re-inflating,
		// and the chosen reason and typed text survive the swap.
		roomView = LayoutInflater.from(this).inflate(R.layout.layout_room, null);
		revokeView = LayoutInflater.from(this).inflate(R.layout.layout_revoke, null);
		initRoomViews();
		initRevokeViews();
	}

	/**
	 * Only the header views are wired here. Children of the two panels get their listeners in
	 * initRoomViews and initRevokeViews.
	 */
	private void setListeners() {
		titleBack.setOnClickListener(this);
		titleImgRight.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		speakText.setOnClickListener(this);
	}
	
	/**
	 * The three requests go out back to back. Nothing here waits for one response before sending
	 * the next.
	 */
	private void loadData() {
		requestDesignerInfo();
		requestTelephone();
		requestOrderInfo();
	}
	
	/**
	 * Sends {"user_id","uss","to_uid"} as one form field named "param". A JSONException is only
	 * printed, and the request is still posted with whatever fields were put.
	 */
	private void requestTelephone() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("user_id", userId);
			jsonObj.put("uss", uss);
			jsonObj.put("to_uid", designerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObj.toString();
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("param", json);
			ApiClient.getInstances().postRequest(entity, ApiPaths.getUserTelPath,
					new MeasurementsTelephoneCallback(MeasurementsActivity.this));
	}
	
	
	
	private void requestDesignerInfo() {
		// 请求设计师信息
		JSONObject jsonObj = new JSONObject();
		try {
			// The designer's id goes under the user_id key, because this looks up the designer's
			// public profile rather than the customer's.
			jsonObj.put("user_id", designerId);
			Log.i("TAG",   "设计师ID " + designerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObj.toString();
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("param", json);

		ApiClient.getInstances().postRequest(entity,
				ApiPaths.designerPubInfoPath,
				new MeasurementsDesignerCallback(this));
	}
	
	private void showContactDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The message ends with the current phone value; onClick opens this dialog only when phone
		// is non-empty.
		dialog.setMessage("是否需要联系设计师？\n" + phone);
		dialog.setPositiveButton("确定", new MeasurementsCallDialogListener(this));

		dialog.setNegativeButton("取消", new MeasurementsCancelDialogListener(this));

		dialog.create();
		dialog.show();
	}

	private void initRoomViews(){
		roomTitleText = (TextView) roomView.findViewById(R.id.room_title);
        refundLayout = (LinearLayout) roomView.findViewById(R.id.room_layout_refund);
        monText= (TextView) roomView.findViewById(R.id.room_mon);
        serviceText= (TextView) roomView.findViewById(R.id.room_service);
        addressText= (TextView) roomView.findViewById(R.id.room_address);
        roomPhoneText= (TextView) roomView.findViewById(R.id.room_phone);
        orderIdText= (TextView) roomView.findViewById(R.id.room_orderid);
        orderTimeText= (TextView) roomView.findViewById(R.id.room_ordertime);
        orderRefundText= (TextView) roomView.findViewById(R.id.room_order_refund);
        monTvText=(TextView) roomView.findViewById(R.id.room_mon_tv);
        
        // Routes through onClick's room_order_refund case, which replaces this panel with the
        // cancel form.
        orderRefundText.setOnClickListener(this);
	}
	
	private void initRevokeViews(){
		revokeTv1=(TextView) revokeView.findViewById(R.id.revoke_tv1);
        revokeImg1=(ImageView) revokeView.findViewById(R.id.revoke_img1);
        revokeTv2=(TextView) revokeView.findViewById(R.id.revoke_tv2);
        revokeImg2=(ImageView) revokeView.findViewById(R.id.revoke_img2);
        revokeTv3=(TextView) revokeView.findViewById(R.id.revoke_tv3);
        revokeImg3=(ImageView) revokeView.findViewById(R.id.revoke_img3);
        revokeTv4=(TextView) revokeView.findViewById(R.id.revoke_tv4);
        revokeImg4=(ImageView) revokeView.findViewById(R.id.revoke_img4);
        revokeEdit=(EditText) revokeView.findViewById(R.id.revoke_edit5);
        revokeImg5=(ImageView) revokeView.findViewById(R.id.revoke_img5);
        // Each row, its label and its icon share one onClick case, so a tap anywhere on a row
        // selects that reason. Row 5 has no label listener; its edit box takes taps for typing.
        revokeLayout1=(LinearLayout)revokeView.findViewById(R.id.revoke_layout1);
        revokeLayout2=(LinearLayout)revokeView.findViewById(R.id.revoke_layout2);
        revokeLayout3=(LinearLayout)revokeView.findViewById(R.id.revoke_layout3);
        revokeLayout4=(LinearLayout)revokeView.findViewById(R.id.revoke_layout4);
        revokeLayout5=(LinearLayout)revokeView.findViewById(R.id.revoke_layout5);
        revokeRefundText=(TextView) revokeView.findViewById(R.id.revoke_order_refund);
        revokeRefundText.setOnClickListener(this);
        revokeTv1.setOnClickListener(this);
        revokeImg1.setOnClickListener(this);
        revokeTv2.setOnClickListener(this);
        revokeImg2.setOnClickListener(this);
        revokeTv3.setOnClickListener(this);
        revokeImg3.setOnClickListener(this);
        revokeTv4.setOnClickListener(this);
        revokeImg4.setOnClickListener(this);
        revokeImg5.setOnClickListener(this);
        
        
        revokeLayout1.setOnClickListener(this);
        revokeLayout2.setOnClickListener(this);
        revokeLayout3.setOnClickListener(this);
        revokeLayout4.setOnClickListener(this);
        revokeLayout5.setOnClickListener(this);
        
	}
	

	/**
	 * Posts the order id and reasonId with the session fields. Example: with reasonId 5 and "too
	 * slow" typed, the body also carries "reason":"too slow". With reasonId 3 the typed text is
	 * left out.
	 */
	private void submitRefund(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("user_id", userId);
			jsonObj.put("uss", uss);
			jsonObj.put("order_id", orderId);
			jsonObj.put("reason_id", reasonId);
			// The edit text is sent only for reason 5, the one case in which onClick enables it.
			// An empty box sends "".
			if (reasonId == 5) {
				jsonObj.put("reason", revokeEdit.getText().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("param", jsonObj.toString());
		ApiClient.getInstances().postRequest(entity,
				ApiPaths.cancelOrderPath,
				new CancelOrderCallback(this));
	}
	
	/**
	 * Uses the same "param" envelope as the other requests; OrderDetailCallback receives the
	 * reply.
	 */
	final void requestOrderInfo() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("user_id", userId);
			jsonObj.put("uss", uss);
			jsonObj.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObj.toString();
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("param", json);
		ApiClient.getInstances().postRequest(entity, ApiPaths.getOrderInfoPath,
				new OrderDetailCallback(this));
	}
	
	/**
	 * Opens the order list and finishes this activity. super is not called.
	 */
	@Override
	public void onBackPressed(){
		Intent intent = new Intent(this,OrderListActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header arrow reuses onBackPressed, so both ways out return to the order list.
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_imgright:
			// Opens the fixed service-instructions page in ContractActivity.
			startURL(serviceUrl, false);
			break;
		case R.id.measure1_tv_phone:
			// An empty phone shows a long toast instead of the dialog.
			if(phone.length()!=0){
				showContactDialog();
			}else{
				Toast.makeText(getApplicationContext(), "没有手机号", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.measure1_tv_speak:
			startSpeak();
			break;
		// Each reason case marks its own icon with the pressed drawable and resets the other four,
		// keeping exactly one marked. For example, tapping revoke_tv3 sets reasonId 3 and marks
		// only revokeImg3.
		case R.id.revoke_layout1:
        case R.id.revoke_tv1:
        case R.id.revoke_img1:
        	reasonId = 1;
        	revokeImg1.setImageResource(R.drawable.cancel_btn_chose_p2x);
        	revokeImg2.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg3.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg4.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg5.setImageResource(R.drawable.cancel_btn_chose2x);
        	// The text box is disabled for reasons 1 to 4, so it is editable only while reason 5
        	// is chosen.
        	revokeEdit.setEnabled(false);
            break;
        case R.id.revoke_layout2:
        case R.id.revoke_tv2:
        case R.id.revoke_img2:
        	reasonId = 2;
        	revokeImg2.setImageResource(R.drawable.cancel_btn_chose_p2x);
        	revokeImg1.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg3.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg4.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg5.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeEdit.setEnabled(false);
            break;
        case R.id.revoke_layout3:
        case R.id.revoke_tv3:
        case R.id.revoke_img3:
        	reasonId = 3;
        	revokeImg3.setImageResource(R.drawable.cancel_btn_chose_p2x);
        	revokeImg2.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg1.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg4.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg5.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeEdit.setEnabled(false);
            break;
        case R.id.revoke_layout4:
        case R.id.revoke_tv4:
        case R.id.revoke_img4:
        	reasonId = 4;
        	revokeImg4.setImageResource(R.drawable.cancel_btn_chose_p2x);
        	revokeImg2.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg3.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg1.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg5.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeEdit.setEnabled(false);
            break;
        case R.id.revoke_layout5:
        case R.id.revoke_img5:
        	reasonId = 5;
        	revokeImg5.setImageResource(R.drawable.cancel_btn_chose_p2x);
        	revokeImg2.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg3.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg1.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeImg4.setImageResource(R.drawable.cancel_btn_chose2x);
        	revokeEdit.setEnabled(true);
            break;
        case R.id.revoke_order_refund:
        	submitRefund();
        	break;
        // Swaps the room panel for the cancel form and hides the two header texts. Nothing in this
        // class restores them or switches back.
        case R.id.room_order_refund:
        	contentLayout.removeAllViews();
        	contentLayout.addView(revokeView);
        	measureTv1.setVisibility(View.GONE);
    		measureTv2.setVisibility(View.GONE);

		}
	}
	
	/**
	 * Bundles the designer id, avatar URL and name with a chat id, then opens ChatActivity through
	 * BaseActivity's startActivity(Class, Bundle).
	 */
	public void startSpeak() {
		Bundle bundle = new Bundle();
		bundle.putString("designerID", designerId);
		bundle.putString("head_img", designerHeadImg);
		bundle.putString("NAME", designerName);
		// The chat id is the MD5 digest of the prefix followed by the designer id, for example
		// "mjk_" + designerId on the live server.
		String user_chat_id = Md5Util.getMessageDigest(serverPrefix
				+ designerId);
		bundle.putString("user_chat_id", user_chat_id);
		startActivity(ChatActivity.class, bundle);
		
	}
	
	/**
	 * conn is passed to ContractActivity as the "conn" extra, and the title's help icon passes
	 * false.
	 */
	public void startURL(String url, boolean conn) {

		// url and conn travel as extras under the keys "url" and "conn" for ContractActivity to
		// read.
		Intent intent = new Intent(MeasurementsActivity.this,
				ContractActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putBoolean("conn", conn);
		intent.putExtras(bundle);
		startActivity(intent);
	}


}
