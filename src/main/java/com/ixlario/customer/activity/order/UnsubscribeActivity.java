/*
 * Lets the user pick one of four reasons for cancelling an order and confirm the cancellation.
 * initData sets the title, reads the order id from the intent and the user id and uss from
 * UserPrefs, and preselects reason 4. Tapping either the image or the text of a reason sets
 * reasonId and marks only that reason's image as chosen. The confirm button opens a dialog whose
 * buttons go to the two listener classes. submitUnsubscribe posts the user, uss, order id and
 * reason to the cancel path, with UnsubscribeResultCallback handling the reply.
 */
package com.ixlario.customer.activity.order;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单取消时添加取消原因
 */
public class UnsubscribeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout titleLayout;
	private ImageView titleBack;
	private TextView titleRightText;
	private TextView titleText;
	private ImageView titleRightImage;
	private ImageView reasonImg1;
	private ImageView reasonImg2;
	private ImageView reasonImg3;
	private ImageView reasonImg4;
	private TextView reasonTv1;
	private TextView reasonTv2;
	private TextView reasonTv3;
	private TextView reasonTv4;
	private TextView unsubscribeOk;

	private String userId;
	private String uss;
	private String orderId;
	/**
	 * Holds 1 to 4 once initData has run, matching the reason rows, and is sent as a JSON number.
	 */
	private int reasonId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_unsubscribe);

		// initViews must run first, because bindListeners and initData both use the views it
		// finds.
		initViews();
		bindListeners();
		initData();
	}

	private void initData() {
		titleText.setText("撤销订单");
		titleLayout.setBackgroundColor(Color.WHITE);
		orderId = getIntent().getStringExtra("order_id");
		userId = UserPrefs.getUserId(this);
		uss = UserPrefs.getUss(this);
		// Because of this default, confirming without tapping any reason sends reason 4.
		reasonId = 4;
	}

	private void bindListeners() {
		titleBack.setOnClickListener(this);
		reasonImg1.setOnClickListener(this);
		reasonImg2.setOnClickListener(this);
		reasonImg3.setOnClickListener(this);
		reasonImg4.setOnClickListener(this);
		unsubscribeOk.setOnClickListener(this);

		reasonTv1.setOnClickListener(this);
		reasonTv2.setOnClickListener(this);
		reasonTv3.setOnClickListener(this);
		reasonTv4.setOnClickListener(this);
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		titleRightText = (TextView) findViewById(R.id.title_tvright);
		titleRightImage = (ImageView) findViewById(R.id.title_imgright);
		reasonImg1 = (ImageView) findViewById(R.id.unsubscribe_img1);
		reasonImg2 = (ImageView) findViewById(R.id.unsubscribe_img2);
		reasonImg3 = (ImageView) findViewById(R.id.unsubscribe_img3);
		reasonImg4 = (ImageView) findViewById(R.id.unsubscribe_img4);
		unsubscribeOk = (TextView) findViewById(R.id.unsubscribe_ok);

		reasonTv1 = (TextView) findViewById(R.id.unsubscribe_tv1);
		reasonTv2 = (TextView) findViewById(R.id.unsubscribe_tv2);
		reasonTv3 = (TextView) findViewById(R.id.unsubscribe_tv3);
		reasonTv4 = (TextView) findViewById(R.id.unsubscribe_tv4);

	}

	/**
	 * Package-visible and final so the dialog listeners can call it. It reads reasonId at call
	 * time, so the last reason tapped is the one sent.
	 */
	final void submitUnsubscribe() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", userId);
			obj.put("uss", uss);
			obj.put("order_id", orderId);
			obj.put("reason_id", reasonId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		String json = obj.toString();
		params.addBodyParameter("param", json);
		ApiClient.getInstances().postRequest(params,

		ApiPaths.cancelOrderPath, new UnsubscribeResultCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// The text and the image of each reason share a case, so tapping either one selects it.
		case R.id.unsubscribe_tv1:
		case R.id.unsubscribe_img1:
			reasonId = 1;
			// Each case sets its own image to the chosen drawable and the other three back to the
			// unchosen one, so one reason is marked at a time.
			reasonImg1.setImageResource(R.drawable.cancel_btn_chose_p2x);
			reasonImg2.setImageResource(R.drawable.cancel_btn_chose2x);
			reasonImg3.setImageResource(R.drawable.cancel_btn_chose2x);
			reasonImg4.setImageResource(R.drawable.cancel_btn_chose2x);
			break;
		case R.id.unsubscribe_tv2:
		case R.id.unsubscribe_img2:
			reasonId = 2;
			reasonImg2.setImageResource(R.drawable.cancel_btn_chose_p2x);
			reasonImg1.setImageResource(R.drawable.cancel_btn_chose2x);
			reasonImg3.setImageResource(R.drawable.cancel_btn_chose2x);
			reasonImg4.setImageResource(R.drawable.cancel_btn_chose2x);
			break;
		case R.id.unsubscribe_tv3:
		case R.id.unsubscribe_img3:
			reasonId = 3;
			reasonImg3.setImageResource(R.drawable.cancel_btn_chose_p2x);
			reasonImg2.setImageResource(R.drawable.cancel_btn_chose2x);
			reasonImg1.setImageResource(R.drawable.cancel_btn_chose2x);
			reasonImg4.setImageResource(R.drawable.cancel_btn_chose2x);
			break;
		case R.id.unsubscribe_tv4:
		case R.id.unsubscribe_img4:
			reasonId = 4;
			reasonImg4.setImageResource(R.drawable.cancel_btn_chose_p2x);
			reasonImg2.setImageResource(R.drawable.cancel_btn_chose2x);
			reasonImg3.setImageResource(R.drawable.cancel_btn_chose2x);
			reasonImg1.setImageResource(R.drawable.cancel_btn_chose2x);
			break;
		case R.id.unsubscribe_ok:
			// This case sends nothing. It only asks for confirmation, and what happens next is
			// left to the dialog's button listeners.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("撤销服务").setMessage("是否确认撤销设计师的服务？");
			builder.setPositiveButton("确定", new UnsubscribeConfirmListener(this));
			builder.setNegativeButton("取消", new UnsubscribeCancelListener(this));
			builder.create();
			builder.show();
			break;
		}
	}
}
