/*
 * Shows one order's progress through three steps as a bar of step icons and labels above a
 * ViewPager whose pages are the room, design and complete fragments. onCreate binds the views,
 * reads the order id, state and designer id from the intent extras, and then initPager starts two
 * asynchronous requests (designer info and designer phone) before applying the state. showState
 * rebuilds the fragments list shared with pagerAdapter, so pages exist only up to the step the
 * state has reached, and it swaps the step icons to match. Taps on the step bar move the pager,
 * the phone label opens a call dialog, and the speak label opens ChatActivity with a hashed chat
 * id.
 */
package com.ixlario.customer.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.http.RequestParams;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.Fragment.CompleteFragment;
import com.ixlario.customer.Fragment.DesignFragment;
import com.ixlario.customer.Fragment.RoomFragment;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.my.OrderListActivity;
import com.ixlario.customer.adapter.FragmentTabAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.util.Md5Util;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 量房界面
 *
 */
public class MeasureActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton, titleRightImage;
    TextView titleView;
    private TextView phoneText;
    CircleImageView headImage;
    private TextView speakText;
    TextView nameText;
    private ImageView roomImage, leftLineImage, signImage, rightLineImage, completeImage;
    private TextView roomText, signText, completeText;
    private ViewPager viewPager;
    private RoomFragment roomFragment;
    private DesignFragment designFragment;
    private CompleteFragment completeFragment;
    private FragmentTabAdapter pagerAdapter;
    private String orderId;
    /**
     * Order progress code from the "state" extra; it is 0 when the extra or the whole bundle is
     * absent, which showState treats like state 1.
     */
    private int orderState;
    private String userId, userSession;
    /**
     * Page opened in ContractActivity, with conn false, when the right-hand title image is tapped.
     */
    private String serviceUrl = "http://www.service.example/serviceforB.html";
    DisplayImageOptions displayOptions;
    /**
     * Prefix hashed together with designerId to form the chat account id; it is chosen in initData
     * from the "server" meta-data value.
     */
    private String chatIdPrefix;
    /**
     * Backing list handed to pagerAdapter; showState clears and refills it, then calls
     * notifyDataSetChanged so the pager's page count follows the order state.
     */
    ArrayList<Fragment> fragments;
    /**
     * Step labels in bar order (room, sign, complete); showState colors them by index, so the
     * indices must match the pager pages.
     */
    List<TextView> textViews;
    private String designerId;
    /**
     * Starts as an empty string, so tapping the phone label shows the toast instead of the dialog
     * while it stays empty.
     */
    String phone = "";
    String designerName, designerHeadUrl;

    /**
     * Reads the extras, user credentials and server flag, and builds the fragments and adapter. If
     * the bundle is null, orderId and designerId stay null and orderState stays 0. Only the room
     * fragment is added here; the other two are created now but are added by showState.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("order_id");
            orderState = bundle.getInt("state");
            designerId = bundle.getString("designer_id");
        }
        userId = UserPrefs.getUserId(this);
        userSession = UserPrefs.getUss(this);

        // 图片加载配置
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.designer_head_bg) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.designer_head_bg) // 设置图片加载/解码过程中显示图片
                .showImageOnFail(R.drawable.designer_head_bg) // 设置图片加载/解码失败时显示图片
                .resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new FadeInBitmapDisplayer(0)) // 图片加载好后渐入的动画时间
                .build(); // 构建完成

        // Only the exact meta-data value "test" selects the test prefix; any other value, or none,
        // gives the normal prefix.
        if ("test".equals(MetaDataUtil.getMetaValue(null, "server"))) {
            chatIdPrefix = "testmjk_";
        } else {
            chatIdPrefix = "mjk_";
        }

        fragments = new ArrayList<Fragment>();
        textViews = new ArrayList<TextView>();
        roomFragment = new RoomFragment();
        designFragment = new DesignFragment();
        completeFragment = new CompleteFragment();
        fragments.add(roomFragment);
        // The adapter is built with a list that currently holds one fragment, so before showState
        // runs the pager has a single page.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_measure);
        initViews();
        // initData must run after initViews and before initPager: initPager fills textViews and
        // binds pagerAdapter, and showState uses the fragments list, all of which are created in
        // initData.
        initData();
        initListeners();
        initPager();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.title_text);
        titleRightImage = (ImageView) findViewById(R.id.title_imgright);
        phoneText = (TextView) findViewById(R.id.measure_tv_phone);
        headImage = (CircleImageView) findViewById(R.id.measure_head);
        speakText = (TextView) findViewById(R.id.measure_tv_speak);
        nameText = (TextView) findViewById(R.id.measure_tv_name);
        roomImage = (ImageView) findViewById(R.id.measure_img_room);
        leftLineImage = (ImageView) findViewById(R.id.measure_leftline);
        signImage = (ImageView) findViewById(R.id.measure_img_sign);
        rightLineImage = (ImageView) findViewById(R.id.measure_rightline);
        completeImage = (ImageView) findViewById(R.id.measure_img_complete);
        roomText = (TextView) findViewById(R.id.measure_room);
        signText = (TextView) findViewById(R.id.measure_sign);
        completeText = (TextView) findViewById(R.id.measure_complete);
        viewPager = (ViewPager) findViewById(R.id.measure_viewpager);

        titleRightImage.setImageResource(R.drawable.order_instruction2x);
        headImage.setBorderColor(Color.WHITE);
        headImage.setBorderWidth(5);
    }

    /**
     * Every step icon and its label share one case in onClick, so both jump to the same page.
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        speakText.setOnClickListener(this);
        roomImage.setOnClickListener(this);
        roomText.setOnClickListener(this);
        signImage.setOnClickListener(this);
        signText.setOnClickListener(this);
        completeImage.setOnClickListener(this);
        completeText.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new MeasurePageChangeListener(this));
    }

    private void initPager() {
        // Keep this order in step with showState, which looks the labels up by index.
        textViews.add(roomText);
        textViews.add(signText);
        textViews.add(completeText);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Both requests are asynchronous, so showState below applies the state from the extras
        // before either reply arrives.
        requestDesignerInfo();
        requestTelephone();
        showState(orderState);
    }

    /**
     * 请求设计师电话
     */
    private void requestTelephone() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("uss", userSession);
            json.put("to_uid", designerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON object is sent as the text of one form field named "param", as in
        // requestDesignerInfo.
        String parameter = json.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", parameter);
        ApiClient.getInstances().postRequest(params, ApiPaths.getUserTelPath, new MeasureTelephoneCallback(this));
    }

    /**
     * 请求设计师信息
     */
    private void requestDesignerInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", designerId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String param = json.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", param);
        ApiClient.getInstances().postRequest(params, ApiPaths.designerPubInfoPath, new MeasureDesignerCallback(this));

    }

    /**
     * Returns the order id from the extras, or null when the activity was started without a
     * bundle.
     */
    public String getOrder_id() {
        return orderId;
    }

    /**
     * Always starts OrderListActivity and finishes this one, so back leads to the order list
     * rather than the previous screen; the title back button routes here too.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, OrderListActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        case R.id.title_imgright:
            startURL(serviceUrl, false);
            break;
        case R.id.measure_tv_phone:
            // An empty phone string shows a long toast saying there is no phone number, instead of
            // the dialog.
            if (phone.length() != 0) {
                showCallDialog(phone);
            } else {
                Toast.makeText(getApplicationContext(), "没有手机号", Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.measure_head:
            // The head image has a listener, but a tap on it does nothing.
            break;
        case R.id.measure_tv_speak:
            startSpeak();
            break;
        case R.id.measure_img_room:
        case R.id.measure_room:
            // ViewPager clamps the index to the last page, so tapping a later step before showState
            // has added its page shows the last page the adapter has.
            viewPager.setCurrentItem(0);
            break;
        case R.id.measure_img_sign:
        case R.id.measure_sign:
            viewPager.setCurrentItem(1);
            break;
        case R.id.measure_img_complete:
        case R.id.measure_complete:
            viewPager.setCurrentItem(2);
            break;
        default:
            break;
        }
    }

    /**
     * Maps an order state to the pages and step images. 0 and 1 show page 0 only. 2 to 5 give two
     * pages and show page 1 with the sign step started. 6 is the same but marks the sign step
     * finished. 7 gives all three pages and shows page 2 with every step finished. 99 cuts back to
     * the room page and sets every step image to unfinished without moving the pager. Any other
     * value changes nothing. For example, state 7 leaves fragments as [room, design, complete] and
     * sets the pager to item 2.
     */
    public void showState(int state) {
        switch (state) {
        case 0:
        case 1:
            viewPager.setCurrentItem(0);
            break;
        case 2:
        case 3:
        case 4:
        case 5:
            // The list is cleared before refilling, so calling showState again with a new state
            // does not add duplicate fragments.
            fragments.clear();
            fragments.add(roomFragment);
            fragments.add(designFragment);
            // Darkens the sign label; cases 6 and 7 do the same for their label.
            textViews.get(1).setTextColor(getResources().getColor(R.color.black333333));
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(1);
            roomImage.setImageResource(R.drawable.order_finish2x);
            leftLineImage.setImageResource(R.drawable.line_finish2x);
            signImage.setImageResource(R.drawable.order_start2x);
            rightLineImage.setImageResource(R.drawable.line_start2x);
            break;
        case 6:
            textViews.get(1).setTextColor(getResources().getColor(R.color.black333333));
            fragments.clear();
            fragments.add(roomFragment);
            fragments.add(designFragment);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(1);
            roomImage.setImageResource(R.drawable.order_finish2x);
            leftLineImage.setImageResource(R.drawable.line_finish2x);
            signImage.setImageResource(R.drawable.order_finish2x);
            rightLineImage.setImageResource(R.drawable.line_start2x);
            break;
        case 7:
            textViews.get(2).setTextColor(getResources().getColor(R.color.black333333));
            fragments.clear();
            fragments.add(roomFragment);
            fragments.add(designFragment);
            fragments.add(completeFragment);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(2);
            roomImage.setImageResource(R.drawable.order_finish2x);
            leftLineImage.setImageResource(R.drawable.line_finish2x);
            signImage.setImageResource(R.drawable.order_finish2x);
            rightLineImage.setImageResource(R.drawable.line_finish2x);
            completeImage.setImageResource(R.drawable.order_finish2x);
            break;
        // Unlike the other cases, this one changes no label colors, so colors set by an earlier
        // call are kept.
        case 99:
            fragments.clear();
            fragments.add(roomFragment);
            pagerAdapter.notifyDataSetChanged();
            roomImage.setImageResource(R.drawable.order_unfinish2x);
            leftLineImage.setImageResource(R.drawable.order_line_before2x);
            signImage.setImageResource(R.drawable.order_unfinish2x);
            rightLineImage.setImageResource(R.drawable.order_line_before2x);
            completeImage.setImageResource(R.drawable.order_unfinish2x);
            break;
        default:
            break;
        }
    }

    /**
     * 开始会话
     */
    public void startSpeak() {
        Bundle bundle = new Bundle();
        bundle.putString("designerID", designerId);
        bundle.putString("head_img", designerHeadUrl);
        bundle.putString("NAME", designerName);
        bundle.putString("user_chat_id", Md5Util.getMessageDigest(chatIdPrefix + designerId));//添加环信账号
        startActivity(ChatActivity.class, bundle);
    }

    /**
     * 跳转到带URL
     * 
     * @param url
     * @param conn
     */
    public void startURL(String url, boolean conn) {
        Intent intent = new Intent(this, ContractActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("conn", conn);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The message puts the designer prompt on one line and the number on the next; the confirm
     * listener is given that number, and the cancel listener is given only the activity.
     */
    public void showCallDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否需要联系设计师？" + "\n" + phone);
        builder.setPositiveButton("确定", new MeasureCallDialogListener(this, phone));
        builder.setNegativeButton("取消", new MeasureCancelDialogListener(this));
        builder.create();
        builder.show();
    }
}
