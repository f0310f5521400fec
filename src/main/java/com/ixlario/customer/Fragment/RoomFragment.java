/*
 * Shows one order inside a pull-to-refresh list whose only visible content is a header view, and
 * lets the user cancel it. onCreateView inflates the root. onActivityCreated then binds the two
 * headers, installs RoomRefreshListener and posts the order-info request. RoomInfoCallback fills
 * the header fields, stores status and calls updateStatusView. The refund button swaps the order
 * header for the revoke form, where one of five reason rows is picked and submitRevoke posts the
 * cancel request.
 */
package com.ixlario.customer.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.order.MeasureActivity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomFragment extends Fragment implements View.OnClickListener {

    private AbPullListView listView;
    /**
     * roomHeaderView holds the order details and revokeHeaderView the cancel-reason form. The code
     * removes a header before adding one, so only one of them shows at a time.
     */
    private View roomHeaderView, revokeHeaderView;
    private View rootView;
    private ArrayAdapter<String> adapter;
    /**
     * Stays empty; it only gives the list an adapter, so the header is all the user sees.
     */
    private List<String> dataList;

    private TextView refundButton, revokeSubmitButton;
    private TextView titleView, priceView;
    private LinearLayout refundLayout;
    /**
     * Package-private so RoomInfoCallback can fill them with the order's fields.
     */
    TextView serviceView, addressView, phoneView, orderIdView, orderTimeView;

    /**
     * userId and uss are read from UserPrefs in initData. Each loadOrderInfo re-reads orderId from
     * the activity, and submitRevoke reuses that value.
     */
    private String userId, uss, orderId;
    /**
     * 0 until a reason row is tapped, then 1 to 5 from onClick; only 5 sends typed text.
     */
    private int reasonId;
    /**
     * Set at each submit: the typed text for reason 5, the empty string for any other reason.
     */
    private String reason = "";

    private TextView reasonView1, reasonView2, reasonView3, reasonView4, reasonView5;
    private ImageView reasonImg1, reasonImg2, reasonImg3, reasonImg4, reasonImg5;
    private LinearLayout revokeLayout1, revokeLayout2, revokeLayout3, revokeLayout4, revokeLayout5;
    private EditText reasonEdit;

    /**
     * Last status from RoomInfoCallback. It is stored before updateStatusView and showState read it.
     */
    int status;
    /**
     * Set in onActivityCreated before any view is inflated or request posted; the callbacks call
     * showState on it.
     */
    MeasureActivity activity;

    /**
     *
     * @param type 1 : 住宅，2 ： 商业
     * @param housetype 11小型，12中型，13大型，14别墅,15复式
     * @param mPrice
     * @return （住宅-中型-￥40.66/㎡）
     */
    String formatRoomInfo(String type, String housetype, String mPrice) {
        // Trace: type "1", housetype "12", mPrice "￥40.66/㎡" gives "住宅-中型-￥40.66/㎡". An unlisted
        // housetype such as "16" drops the size, giving "住宅--￥40.66/㎡". Type "2" ignores the other
        // arguments, and any other type returns "". type and housetype must be non-null.
        StringBuilder typeInfo = new StringBuilder();
        if (type.equals("1")) {
            typeInfo.append("住宅-");
            if (housetype.equals("11")) {
                typeInfo.append("小型");
            } else if (housetype.equals("12")) {
                typeInfo.append("中型");
            } else if (housetype.equals("13")) {
                typeInfo.append("大型");
            } else if (housetype.equals("14")) {
                typeInfo.append("别墅");
            } else if (housetype.equals("15")) {
                typeInfo.append("复式");
            }
            typeInfo.append("-" + mPrice);
        } else if (type.equals("2")) {
            typeInfo.append("商业-面议");
        }
        return typeInfo.toString();
    }

    /**
     * Rebuilds the header from the order status, then ends loading. Status 0 also shows the unpaid
     * text and hides refundLayout. Statuses 1 to 5 leave refundLayout as it was. Status 99 titles
     * the header as cancelled, and any other value keeps the normal title; both hide refundLayout.
     */
    void updateStatusView(int status) {
        switch (status) {
            case 0:
                priceView.setText("订单未支付");
                refundLayout.setVisibility(View.GONE);
                listView.removeHeaderView(revokeHeaderView);
                listView.removeHeaderView(roomHeaderView);
                titleView.setText("量房信息");
                listView.addHeaderView(roomHeaderView);
                // falls through
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Status 0 reaches these lines too; removing before adding again still leaves a
                // single room header, and an open revoke form is replaced.
                listView.removeHeaderView(revokeHeaderView);
                listView.removeHeaderView(roomHeaderView);
                titleView.setText("量房信息");
                listView.addHeaderView(roomHeaderView);
                break;
            case 99:
                listView.removeHeaderView(revokeHeaderView);
                listView.removeHeaderView(roomHeaderView);
                listView.addHeaderView(roomHeaderView);
                titleView.setText("订单已取消");
                refundLayout.setVisibility(View.GONE);
                break;

            default:
                refundLayout.setVisibility(View.GONE);
                listView.removeHeaderView(revokeHeaderView);
                listView.removeHeaderView(roomHeaderView);
                titleView.setText("量房信息");
                listView.addHeaderView(roomHeaderView);
                break;
        }
        // Each status closes the progress dialog and stops the pull indicators.
        DialogUtil.dismissProgressDialog();
        finishRefresh();
    }

    /**
     * Needs rootView from onCreateView and activity from onActivityCreated. The headers are
     * inflated with no parent because the list attaches them, and the bind methods need them
     * inflated first.
     */
    private void initViews() {
        listView = (AbPullListView) rootView.findViewById(R.id.room_ListView);
        roomHeaderView = LayoutInflater.from(activity).inflate(R.layout.layout_room, null);
        revokeHeaderView = LayoutInflater.from(activity).inflate(R.layout.layout_revoke, null);
        bindHeaderViews();
        bindRevokeViews();
    }

    private void setListeners() {
        listView.setAbOnListViewListener(new RoomRefreshListener(this));
        listView.setPullLoadEnable(false);
    }

    /**
     * Reads the session values before loadOrderInfo builds the request from them.
     */
    private void initData() {
        userId = UserPrefs.getUserId(activity);
        uss = UserPrefs.getUss(activity);
        orderId = activity.getOrder_id();

        dataList = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_expandable_list_item_1, dataList);
        listView.setAdapter(adapter);

        listView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        loadOrderInfo();
    }

    /**
     * Posts user_id, uss and order_id as one JSON string in the body field "param".
     * RoomInfoCallback shows progress, fills the views and ends the refresh on reply or failure.
     */
    final void loadOrderInfo() {
        // Re-read on each call, so a pull uses the activity's current order id.
        orderId = activity.getOrder_id();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("uss", uss);
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", json);

        ApiClient.getInstances().postRequest(params, ApiPaths.getOrderInfoPath,
                new RoomInfoCallback(this));
    }

    /**
     * Sends the cancel request in the same "param" format as loadOrderInfo, and
     * RoomCancelOrderCallback handles the reply.
     */
    private void submitRevoke() {
        JSONObject jsonObject = new JSONObject();
        // If no row was tapped, reason_id goes out as 0 with an empty reason. For reason 5 the
        // edit text may be empty.
        if (reasonId == 5) {
            reason = reasonEdit.getText().toString();
        } else {
            reason = "";
        }
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("uss", uss);
            jsonObject.put("order_id", orderId);
            jsonObject.put("reason_id", reasonId);
            jsonObject.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", json);
        ApiClient.getInstances().postRequest(params, ApiPaths.cancelOrderPath,
                new RoomCancelOrderCallback(this));
    }


    /**
     * Returns the list to idle: pull-refresh on, load-more off, both indicators stopped. Called by
     * updateStatusView and RoomInfoCallback.
     */
    void finishRefresh() {
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * The detail views are looked up in roomHeaderView because they live in the header layout, not
     * in rootView.
     */
    private void bindHeaderViews() {
        titleView = (TextView) roomHeaderView.findViewById(R.id.room_title);

        refundLayout = (LinearLayout) roomHeaderView.findViewById(R.id.room_layout_refund);
        priceView = (TextView) roomHeaderView.findViewById(R.id.room_mon);
        serviceView = (TextView) roomHeaderView.findViewById(R.id.room_service);
        addressView = (TextView) roomHeaderView.findViewById(R.id.room_address);
        phoneView = (TextView) roomHeaderView.findViewById(R.id.room_phone);
        orderIdView = (TextView) roomHeaderView.findViewById(R.id.room_orderid);
        orderTimeView = (TextView) roomHeaderView.findViewById(R.id.room_ordertime);
        refundButton = (TextView) roomHeaderView.findViewById(R.id.room_order_refund);
        refundButton.setOnClickListener(this);
    }

    /**
     * Sends the clicks of the five reason rows and the submit button to onClick. Row 5 starts with
     * its label shown and the edit field hidden, matching the state rows 1 to 4 set.
     */
    private void bindRevokeViews() {
        reasonView1 = (TextView) revokeHeaderView.findViewById(R.id.revoke_tv1);
        reasonImg1 = (ImageView) revokeHeaderView.findViewById(R.id.revoke_img1);
        reasonView2 = (TextView) revokeHeaderView.findViewById(R.id.revoke_tv2);
        reasonImg2 = (ImageView) revokeHeaderView.findViewById(R.id.revoke_img2);
        reasonView3 = (TextView) revokeHeaderView.findViewById(R.id.revoke_tv3);
        reasonImg3 = (ImageView) revokeHeaderView.findViewById(R.id.revoke_img3);
        reasonView4 = (TextView) revokeHeaderView.findViewById(R.id.revoke_tv4);
        reasonImg4 = (ImageView) revokeHeaderView.findViewById(R.id.revoke_img4);
        reasonEdit = (EditText) revokeHeaderView.findViewById(R.id.revoke_edit5);
        reasonImg5 = (ImageView) revokeHeaderView.findViewById(R.id.revoke_img5);
        reasonView5 = (TextView) revokeHeaderView.findViewById(R.id.revoke_tv5);

        revokeLayout5 = (LinearLayout) revokeHeaderView.findViewById(R.id.revoke_layout5);

        revokeLayout1 = (LinearLayout) revokeHeaderView.findViewById(R.id.revoke_layout1);
        revokeLayout2 = (LinearLayout) revokeHeaderView.findViewById(R.id.revoke_layout2);
        revokeLayout3 = (LinearLayout) revokeHeaderView.findViewById(R.id.revoke_layout3);
        revokeLayout4 = (LinearLayout) revokeHeaderView.findViewById(R.id.revoke_layout4);
        revokeSubmitButton = (TextView) revokeHeaderView.findViewById(R.id.revoke_order_refund);
        revokeSubmitButton.setOnClickListener(this);

        revokeLayout1.setOnClickListener(this);
        revokeLayout2.setOnClickListener(this);
        revokeLayout3.setOnClickListener(this);
        revokeLayout4.setOnClickListener(this);
        revokeLayout5.setOnClickListener(this);

        reasonView5.setVisibility(View.VISIBLE);
        reasonEdit.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is needed by initViews, which inflates with it. initViews, setListeners and
        // initData must run in this order because each uses views or fields the one before sets
        // up.
        this.activity = (MeasureActivity) getActivity();
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_order_refund:
                // Removing the room header first makes the revoke form replace it rather than
                // stack under it.
                listView.removeHeaderView(roomHeaderView);
                listView.addHeaderView(revokeHeaderView);
                break;

            case R.id.revoke_order_refund:
                submitRevoke();
                break;

            case R.id.revoke_layout1:
                reasonId = 1;
                reasonView5.setVisibility(View.VISIBLE);
                reasonEdit.setVisibility(View.GONE);
                reasonImg1.setImageResource(R.drawable.cancel_btn_chose_p2x);
                reasonImg2.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg3.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg4.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg5.setImageResource(R.drawable.cancel_btn_chose2x);
                break;
            case R.id.revoke_layout2:
                reasonId = 2;
                reasonView5.setVisibility(View.VISIBLE);
                reasonEdit.setVisibility(View.GONE);
                reasonImg2.setImageResource(R.drawable.cancel_btn_chose_p2x);
                reasonImg1.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg3.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg4.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg5.setImageResource(R.drawable.cancel_btn_chose2x);
                break;
            case R.id.revoke_layout3:
                reasonId = 3;
                reasonView5.setVisibility(View.VISIBLE);
                reasonEdit.setVisibility(View.GONE);
                reasonImg3.setImageResource(R.drawable.cancel_btn_chose_p2x);
                reasonImg2.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg1.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg4.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg5.setImageResource(R.drawable.cancel_btn_chose2x);
                break;
            case R.id.revoke_layout4:
                reasonId = 4;
                reasonView5.setVisibility(View.VISIBLE);
                reasonEdit.setVisibility(View.GONE);
                reasonImg4.setImageResource(R.drawable.cancel_btn_chose_p2x);
                reasonImg2.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg3.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg1.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg5.setImageResource(R.drawable.cancel_btn_chose2x);
                break;
            case R.id.revoke_layout5:
                reasonId = 5;
                reasonView5.setVisibility(View.GONE);
                reasonEdit.setVisibility(View.VISIBLE);
                reasonImg4.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg2.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg3.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg1.setImageResource(R.drawable.cancel_btn_chose2x);
                reasonImg5.setImageResource(R.drawable.cancel_btn_chose_p2x);
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and returned, for the fragment framework to attach.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_room, null);
        return rootView;
    }

    /**
     * The positive button uses NoOpClickListener, and the negative one uses CallClickListener with
     * the given phone number.
     */
    public void showApplySuccessDialog(String phone) {
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(getActivity());
        alterDialog.setTitle("申请成功");
        alterDialog.setMessage("示例公司将在24小时内联系您确认\n也可以联系示例公司申请");
        alterDialog.setPositiveButton("关闭", new NoOpClickListener(RoomFragment.this));
        alterDialog.setNegativeButton("呼叫", new CallClickListener(RoomFragment.this, phone));
        alterDialog.create();
        alterDialog.show();

    }
}
