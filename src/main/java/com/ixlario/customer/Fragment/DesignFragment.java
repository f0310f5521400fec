/*
 * Drives the design stage of an order: a pull-to-refresh list whose header is either a sign panel
 * or a revoke panel, plus a full-screen payment popup. Startup reads the credentials and order id
 * and posts an order-info request that DesignInfoCallback handles. updateStatus fills the sign
 * panel for statuses 3 to 7, and click handlers read the status, balance, contractUrl and phone
 * fields. A pay click sets payStep and opens the popup, and choosing a method posts a payment
 * request carrying that step. The refund button swaps in the revoke panel, where a reason is
 * chosen and a cancel request is posted.
 */
package com.ixlario.customer.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.order.MeasureActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.data.resolvedata.PaymentReqEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignFragment extends Fragment implements OnClickListener {
	/**
	 * 用户Id
	 */
	private String userId;
	
	/**
	 * 用户令牌
	 */
	private String uss;
	
	/**
	 * 订单id
	 * 
	 */
	private String orderId;

	private AbPullListView listView;
	private View rootView;

	/**
	 * These are the two alternative list headers. signView is added first, and the refund button
	 * replaces it with revokeView.
	 */
	private View revokeView;
	private View signView;
	/*
	 * 签约界面
	 */
	private TextView signTitle,signFirstMon,signMon,signInfo;
	private TextView signRefund, signRefund1, signRefund2, signConImg, signCon,signContractTv,
			signPay,signProblem;
	private ImageView signContractImg;
	private LinearLayout signLayout, signLayoutCon,signLayoutRefund;
	/*
	 * 撤销界面
	 */
	private TextView revokeTv1, revokeTv2, revokeTv3, revokeTv4, revokeTv5,
			revokeOrderRefund;
	private ImageView revokeImg1, revokeImg2, revokeImg3, revokeImg4, revokeImg5;
	private EditText revokeEdit5;
	private LinearLayout revokeLayout1, revokeLayout2, revokeLayout3,
			revokeLayout4, revokeLayout5;
	/**
	 * Set at each submit: the typed text for reason 5, the empty string for any other reason.
	 */
	private String revokeReason = "";
	/**
	 * This is 0 until a reason row is tapped, then 1 to 5. submitRevoke sends it as it is, so a
	 * form submitted untouched sends reason_id 0 with an empty reason.
	 */
	private int reasonId;
	private List<String> dataList;
	private ArrayAdapter<String> adapter;
	
	/*
	 * 支付popupwindow
	 */
	PopupWindow payPopupWindow;
	private View payPopView;
	private LinearLayout payWeixinLayout, payZhifubaoLayout;
	private TextView payCancel;
	//余款
	int balance;
	// 以合同界面URL
	String contractUrl;
	//联系电话
	private String phone;
	//订单状态
	int status;
	
	/**
	 * The host activity, cast in onActivityCreated. It supplies preferences and the order id, and
	 * it opens URLs and the call dialog.
	 */
	MeasureActivity activity;
	/**
	 * 支付步骤，随订单状态取 2 或 3
	 */
	private String payStep;
	private void initViews() {
		listView = (AbPullListView) rootView
				.findViewById(R.id.design_1ListView);

		// Both panels are inflated up front so the refund button can swap headers without
		// inflating anything at click time.
		signView = LayoutInflater.from(activity).inflate(
				R.layout.layout_sign, null);
		revokeView = LayoutInflater.from(activity).inflate(
				R.layout.layout_revoke, null);

		/**
		 * 签约界面
		 */
		initSignView();

		/**
		 * 撤销界面
		 */
		initRevokeView();

		payPopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pay_popwindow, null);
		// Full screen and not focusable. pay_cancel, a pay method and onDestroyView dismiss it.
		payPopupWindow = new PopupWindow(payPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		payWeixinLayout = (LinearLayout) payPopView
				.findViewById(R.id.pay_weixin);
		payZhifubaoLayout = (LinearLayout) payPopView
				.findViewById(R.id.pay_zhifubao);
		payCancel = (TextView) payPopView.findViewById(R.id.pay_cancel);
	}

	private void initListeners() {

		// The listeners for the revoke rows and the submit button are attached in initRevokeView,
		// so only sign-panel and popup views are wired here.
		signConImg.setOnClickListener(this);
		signCon.setOnClickListener(this);
		signRefund.setOnClickListener(this);
		signContractTv.setOnClickListener(this);
		signPay.setOnClickListener(this);
		signProblem.setOnClickListener(this);
		signRefund.setOnClickListener(this);
		signContractImg.setOnClickListener(this);

		// 给listview添加监听，实现上拉下刷新
		listView.setAbOnListViewListener(new DesignRefreshListener(this));

		// 取消加载更多
		listView.setPullLoadEnable(false);
		
		payZhifubaoLayout.setOnClickListener(this);
		payWeixinLayout.setOnClickListener(this);
		payCancel.setOnClickListener(this);
	}

	private void initData() {
		
		// These fields feed requestData and submitRevoke. The payment request reads UserPrefs
		// again instead of using them.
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
		// The sign panel is the first header, and the refund button later swaps it out.
		listView.addHeaderView(signView);
		// phone starts empty, so the problem button passes an empty number until something assigns
		// the field.
		phone="";
		requestData();
	}

	private void initSignView() {
		signTitle = (TextView) signView.findViewById(R.id.sign_title);
		signLayout = (LinearLayout) signView.findViewById(R.id.sign_layout);
		signFirstMon = (TextView) signView.findViewById(R.id.sign_firstmon);
		signMon = (TextView) signView.findViewById(R.id.sign_mon);
		signInfo = (TextView) signView
				.findViewById(R.id.sign_infomation);
		signLayoutCon = (LinearLayout) signView
				.findViewById(R.id.sign_layout_con);
		signConImg = (TextView) signView.findViewById(R.id.sign_conimg);
		signCon = (TextView) signView.findViewById(R.id.sign_con);
		signContractImg = (ImageView) signView
				.findViewById(R.id.sign_contract_img);
		signContractTv = (TextView) signView
				.findViewById(R.id.sign_contract_tv);
		signPay = (TextView) signView.findViewById(R.id.sign_pay);
		signProblem = (TextView) signView.findViewById(R.id.sign_problem);
		signRefund = (TextView) signView.findViewById(R.id.sign_refund);

		signRefund1 = (TextView) signView.findViewById(R.id.sign_refund1);
		signRefund2 = (TextView) signView.findViewById(R.id.sign_refund2);
		signLayoutRefund = (LinearLayout) signView
				.findViewById(R.id.sign_layout_refund);
	}

	private void initRevokeView() {
		revokeTv1 = (TextView) revokeView.findViewById(R.id.revoke_tv1);
		revokeImg1 = (ImageView) revokeView.findViewById(R.id.revoke_img1);
		revokeTv2 = (TextView) revokeView.findViewById(R.id.revoke_tv2);
		revokeImg2 = (ImageView) revokeView.findViewById(R.id.revoke_img2);
		revokeTv3 = (TextView) revokeView.findViewById(R.id.revoke_tv3);
		revokeImg3 = (ImageView) revokeView.findViewById(R.id.revoke_img3);
		revokeTv4 = (TextView) revokeView.findViewById(R.id.revoke_tv4);
		revokeImg4 = (ImageView) revokeView.findViewById(R.id.revoke_img4);
		revokeEdit5 = (EditText) revokeView.findViewById(R.id.revoke_edit5);
		revokeImg5 = (ImageView) revokeView.findViewById(R.id.revoke_img5);
		revokeTv5 = (TextView) revokeView.findViewById(R.id.revoke_tv5);
		revokeOrderRefund = (TextView) revokeView
				.findViewById(R.id.revoke_order_refund);
		revokeOrderRefund.setOnClickListener(this);

		revokeLayout1 = (LinearLayout) revokeView
				.findViewById(R.id.revoke_layout1);
		revokeLayout2 = (LinearLayout) revokeView
				.findViewById(R.id.revoke_layout2);
		revokeLayout3 = (LinearLayout) revokeView
				.findViewById(R.id.revoke_layout3);
		revokeLayout4 = (LinearLayout) revokeView
				.findViewById(R.id.revoke_layout4);
		revokeLayout5 = (LinearLayout) revokeView
				.findViewById(R.id.revoke_layout5);

		revokeLayout1.setOnClickListener(this);
		revokeLayout2.setOnClickListener(this);
		revokeLayout3.setOnClickListener(this);
		revokeLayout4.setOnClickListener(this);
		revokeLayout5.setOnClickListener(this);

		// The starting state matches any reason other than 5: the caption is shown and the input
		// is hidden.
		revokeTv5.setVisibility(View.VISIBLE);
		revokeEdit5.setVisibility(View.GONE);
	}
	
	/**
	 * 请求起始数据
	 */
	final void requestData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// org.json removes a key whose value is null, so a missing value is left out of the
			// body. A JSONException is only printed, and the request is still posted.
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
				new DesignInfoCallback(this));
	}

	final void resetPullState() {
		// Load-more stays off and pull-to-refresh is turned back on. Both spinners are stopped so
		// the list leaves its loading state.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast ties this fragment to MeasureActivity. The three init calls must keep this
		// order: listeners need the views, and initData needs the list view and the activity
		// field.
		activity = (MeasureActivity) getActivity();
		initViews();
		initListeners();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_design, null);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissing here keeps the popup window from outliving the fragment's view hierarchy.
		payPopupWindow.dismiss();
	}

	/**
	 * 按钮监听事件
	 */
	@Override
	public void onClick(View v) {
		// Clicks from the sign panel, the payment popup and the revoke panel all arrive here
		// because this fragment is the listener for each. Any id not listed does nothing.
		switch (v.getId()) {

		case R.id.sign_pay:
			// For any status other than 3 or 5, payStep keeps its last value (null at first), and
			// the popup still opens.
			if (status == 3) {
				payStep = "2";
			} else if (status == 5) {
				payStep = "3";
			}
			payPopupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sign_contract_img:
			activity.startURL(contractUrl,false);
			break;
		case R.id.sign_contract_tv:
			activity.startURL(contractUrl,false);
			break;
		case R.id.sign_refund:
			// The revoke panel replaces the sign panel in the same header slot, so the list shows
			// one panel at a time.
			listView.removeHeaderView(signView);
			listView.addHeaderView(revokeView);
			break;
		case R.id.sign_problem:
			// This reads the phone field, which holds "" from initData unless it is assigned
			// later.
			activity.showCallDialog(phone);
			break;
		// Only the pay method code is chosen here; the payment step comes from the payStep field.
		case R.id.pay_weixin:
			// The popup closes before the payment request is posted.
			payPopupWindow.dismiss();
			requestPayment(orderId, "1");
			break;
		case R.id.pay_zhifubao:
			payPopupWindow.dismiss();
			requestPayment(orderId, "2");
			break;
		case R.id.pay_cancel:
			// The isShowing check makes a second cancel tap harmless.
			if (payPopupWindow.isShowing()) {
				payPopupWindow.dismiss();
			}
			break;
		case R.id.sign_conimg:
			showInfoDialog("施工图", getResources().getString(R.string.order_con));
			break;
		case R.id.sign_con:
			showInfoDialog("施工交付", getResources().getString(R.string.order_conimg));
			break;
		// Each reason row sets reasonId, marks its own image with the selected drawable and resets
		// the other four. Rows 1 to 4 also show caption 5 and hide the input.
		case R.id.revoke_layout1:
			reasonId = 1;
			revokeTv5.setVisibility(View.VISIBLE);
			revokeEdit5.setVisibility(View.GONE);
			revokeImg1.setImageResource(R.drawable.cancel_btn_chose_p2x);
			revokeImg2.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg3.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg4.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg5.setImageResource(R.drawable.cancel_btn_chose2x);
			break;
		case R.id.revoke_layout2:
			reasonId = 2;
			revokeTv5.setVisibility(View.VISIBLE);
			revokeEdit5.setVisibility(View.GONE);
			revokeImg2.setImageResource(R.drawable.cancel_btn_chose_p2x);
			revokeImg1.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg3.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg4.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg5.setImageResource(R.drawable.cancel_btn_chose2x);
			break;
		case R.id.revoke_layout3:
			reasonId = 3;
			revokeTv5.setVisibility(View.VISIBLE);
			revokeEdit5.setVisibility(View.GONE);
			revokeImg3.setImageResource(R.drawable.cancel_btn_chose_p2x);
			revokeImg2.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg1.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg4.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg5.setImageResource(R.drawable.cancel_btn_chose2x);
			break;
		case R.id.revoke_layout4:
			reasonId = 4;
			revokeTv5.setVisibility(View.VISIBLE);
			revokeEdit5.setVisibility(View.GONE);
			revokeImg4.setImageResource(R.drawable.cancel_btn_chose_p2x);
			revokeImg2.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg3.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg1.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg5.setImageResource(R.drawable.cancel_btn_chose2x);
			break;
		// Row 5 does the reverse: it hides the caption and shows the EditText, whose text
		// submitRevoke reads only when reasonId is still 5.
		case R.id.revoke_layout5:
			reasonId = 5;
			revokeTv5.setVisibility(View.GONE);
			revokeEdit5.setVisibility(View.VISIBLE);
			revokeImg4.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg2.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg3.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg1.setImageResource(R.drawable.cancel_btn_chose2x);
			revokeImg5.setImageResource(R.drawable.cancel_btn_chose_p2x);
			break;
		case R.id.revoke_order_refund:
			submitRevoke();
			break;
		}
	}

	private void submitRevoke() {
		JSONObject jsonObject = new JSONObject();
		// Typed text is read only at submit time and only for reason 5. For 1 to 4 the reason is
		// sent empty.
		if (reasonId == 5) {
			revokeReason = revokeEdit5.getText().toString();
		} else {
			revokeReason = "";
		}
		try {
			jsonObject.put("user_id", userId);
			jsonObject.put("uss", uss);
			jsonObject.put("order_id", orderId);
			// reason_id is sent as a JSON number, not a string.
			jsonObject.put("reason_id", reasonId);
			jsonObject.put("reason", revokeReason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 进行网络请求
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("param", jsonObject.toString());
		ApiClient.getInstances().postRequest(rp, ApiPaths.cancelOrderPath,
				new CancelOrderCallback(this));
	}

	/*
	 * 弹窗方法
	 */
	public void showInfoDialog(String title, String message) {
		// This builds a plain information dialog with one close button.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("关闭", new DesignDialogNoopListener(this));
		builder.create();
		builder.show();
	}

	// 调用Toast
	public void showToast(String msg, int duration) {
		Toast.makeText(getActivity(), msg, duration).show();
	}
	/**
	 * 申请成功后的呼叫确认弹窗
	 * @param phone 
	 */
	public void showApplySuccessDialog(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("申请成功");
		builder.setMessage("安筑屋将在24小时内联系您确认\n也可以联系安筑屋申请");
		builder.setPositiveButton("关闭", new DesignDialogCancelListener(this));
		// Here phone is the method argument, which shadows the field.
		builder.setNegativeButton("呼叫", new CallPhoneListener(this,phone));
		builder.create();
		builder.show();
	}
	

	/**
	 * 
	 * @param order_id
	 *            订单号
	 * @param pay_type
	 *            支付方式 1：微信 2：支付宝
	 */
	private void requestPayment(String order_id, String pay_type) {
		// Unlike the other requests, this one uses a literal path and carries the JSON as a
		// query-string parameter built by buildPaymentParams.
		ApiClient.getInstances().postRequest(buildPaymentParams(order_id, pay_type),
				"/udc2/order/payment", new PaymentCallback(this,pay_type));
	}

	private RequestParams buildPaymentParams(String order_id, String pay_type) {
		PaymentReqEntity paymentReq = new PaymentReqEntity();
		// The user id and token are read fresh from UserPrefs, not from the userId and uss fields.
		paymentReq.user_id = UserPrefs.getUserId(
				activity);
		paymentReq.uss = UserPrefs.getUss(activity);
		paymentReq.order_id = order_id;
		// step reads the payStep field set at the pay click, not a method parameter.
		paymentReq.step = payStep;
		paymentReq.pay_type = pay_type;

		RequestParams params = new RequestParams();
		// fastjson leaves out null fields by default, so a null payStep means the step key is
		// absent from the JSON.
		String paramReq = JSON.toJSONString(paymentReq);
		params.addQueryStringParameter("param", paramReq);
		LogUtil.d("json", "json = param="
				+ paramReq);
		return params;
	}
	
	void updateStatus(int status) {
		// The status parameter shadows the field, so this method changes views only and leaves the
		// status field that the pay click reads untouched.
		Log.i("TAG", "状态"+status);
		// Each case sets only some views, so the result depends on which case ran earlier. For
		// example, running 4 and then 3 leaves signPay hidden, because case 3 never makes it
		// visible again. Statuses outside 3 to 7 change nothing.
		switch (status) {
		case 3:
			// 签约界面
			signTitle.setText("签约请求");
			signFirstMon.setText("首款：");
			// The first payment is fixed text in the layout, not a value from the order.
			signMon.setText("1000元");
			signInfo.setVisibility(View.GONE);
			signLayoutCon.setVisibility(View.GONE);
			signProblem.setVisibility(View.GONE);
			signPay.setText("签约并支付");
			break;
		case 4:
			// 设计中界面
			signTitle.setText("设计服务正在进行");
			signFirstMon.setText("已付首款：");
			signMon.setText("1000元");
			signFirstMon.setTextColor(this.getResources().getColor(
					R.color.gray1_666666));
			signMon.setTextColor(this.getResources().getColor(
					R.color.gray1_666666));
			signFirstMon.setTextSize(12);
			signMon.setTextSize(12);
			signInfo.setVisibility(View.GONE);
			signPay.setVisibility(View.GONE);
			signLayoutCon.setVisibility(View.GONE);
			break;
		case 5:
			// 支付界面
			signTitle.setText("支付余款");
			signFirstMon.setText("余款：");
			// The int balance is shown with a yuan suffix, so a balance of 2500 displays as
			// "2500元".
			signMon.setText(balance + "元");
			signInfo.setVisibility(View.VISIBLE);
			signLayoutCon.setVisibility(View.GONE);
			signPay.setVisibility(View.VISIBLE);
			signPay.setText("支付");
			signProblem.setVisibility(View.GONE);
			break;
		// Case 6 has no break and runs the status 7 code. It hides the payment row and the refund
		// views and shows the construction section.
		case 6:
			// 施工界面
		case 7:
			// 施工交付界面
			signTitle.setText("效果图设计完成");
			signInfo.setText("设计师还需要为您提供");
			signLayout.setVisibility(View.GONE);
			signLayoutCon.setVisibility(View.VISIBLE);
			signPay.setVisibility(View.GONE);
			signProblem.setVisibility(View.GONE);
			signRefund1.setVisibility(View.GONE);
			signRefund2.setVisibility(View.GONE);
			signLayoutRefund.setVisibility(View.GONE);
			break;
		}
	}
}
