/*
 * Shows a designer's bookable service rows and sends the chosen one on to PayActivity. onCreate
 * runs initData, findViews, bindClickListeners and showDesignerInfo in that order. initData pulls
 * the designer entity, order type and name from the launching intent. findViews hides all five
 * rows. showDesignerInfo fills the header and posts the designer public info request, whose reply
 * goes to ServiceTypeCallback. A tap on a visible row stores that row's home type code and label
 * text in homeType and price, and openPayActivity forwards them with the intent data. The chat
 * button opens ChatActivity with a chat id built from the server prefix and the designer id.
 */
package com.ixlario.customer.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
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

/**
 * Booking screen for one designer. It lists up to five priced service rows, each opening
 * PayActivity, plus a chat entry. The rows start hidden and appear only through showHomeType.
 */
public class AppointmentServiceActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView titleBackView;
    private TextView titleTextView;

    private CircleImageView headImageView;
    private TextView nameView;
    private TextView typeView;
    private TextView speakView;
    private String userId;
    private String userSession;
    private DisplayImageOptions imageOptions;
    /**
     * Copied from designerInfo.info.user_id; it is sent in the info request and also used to build
     * the chat id.
     */
    private String designerUserId;
    private String headImageUrl;
    private LinearLayout layout1Container;
    private TextView view1Text;
    private TextView layout1PriceView;
    private LinearLayout layout2Container;
    private TextView view2Text;
    private TextView layout2PriceView;
    private LinearLayout layout3Container;
    private TextView view3Text;
    private TextView layout3PriceView;
    private LinearLayout layout4Container;
    private TextView view4Text;
    private TextView layout4PriceView;
    private LinearLayout layout5Container;
    private TextView layout5PriceView;
    private DesignerInfoResEntity designerInfo;
    /**
     * Either "testmjk_" or "mjk_", chosen once in initData from the server meta value and put
     * before the designer id before hashing for chat.
     */
    private String chatIdPrefix;
    /**
     * Taken as-is from the launching extras and only forwarded to PayActivity;
     * AppointmentTypeActiivity passes "1" here.
     */
    private String orderType;
    /**
     * onClick sets this to a code from "11" to "15" right before openPayActivity, so it matches
     * the row just tapped.
     */
    private String homeType;
    /**
     * Full label text of the tapped row, with the unit suffix included.
     */
    private String price;
    private String designerName;

    /**
     * The caller must put a designer entity under "mDesignerInfo", because its info.user_id and
     * info.headimg are read unconditionally below.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            designerInfo = (DesignerInfoResEntity) bundle
                    .getSerializable("mDesignerInfo");
            orderType = bundle.getString("order_type");
            designerName = bundle.getString("name");
        }
        userId = UserPrefs.getUserId(this);
        userSession = UserPrefs.getUss(this);
        designerUserId = this.designerInfo.info.user_id;
        headImageUrl = this.designerInfo.info.headimg;
        Log.i("TAG", "设计师id" + designerUserId);
        // The same placeholder shows for a missing URL, while loading and on failure. RGB_565
        // stores each pixel in 16 bits instead of 32, and a zero-length fade shows the image at
        // once.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.designer_head_bg)
                .showImageOnLoading(R.drawable.designer_head_bg)
                .showImageOnFail(R.drawable.designer_head_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();

        // Only the exact value "test" picks the test prefix; any other value, null included, gives
        // "mjk_". A designer id of 42 therefore becomes "mjk_42" before hashing.
        String serverFlag = MetaDataUtil.getMetaValue(null, "server");
        if ("test".equals(serverFlag)) {
            chatIdPrefix = "testmjk_";
        } else {
            chatIdPrefix = "mjk_";
        }
    }

    /**
     * Needs findViews first, since it writes to the title, name and head views; the request it
     * starts is sent after the header is set.
     */
    private void showDesignerInfo() {
        titleTextView.setText("预约");
        nameView.setText(designerName);
        // A null URL leaves the head view with its layout image. An empty string still goes to the
        // loader, which shows the empty-URI placeholder.
        if (headImageUrl != null) {
            ImageLoader.getInstance().displayImage(headImageUrl, headImageView,
                    imageOptions);
        }
        requestDesignerInfo();
    }

    /**
     * Hidden rows get their listeners here too, but a GONE view takes no taps until showHomeType
     * makes it visible.
     */
    private void bindClickListeners() {
        titleBackView.setOnClickListener(this);
        speakView.setOnClickListener(this);
        layout1Container.setOnClickListener(this);
        layout2Container.setOnClickListener(this);
        layout3Container.setOnClickListener(this);
        layout4Container.setOnClickListener(this);
        layout5Container.setOnClickListener(this);
    }

    /**
     * Must follow setContentLayout in onCreate, as every lookup here searches the content layout.
     */
    private void findViews() {
        titleBackView = (ImageView) findViewById(R.id.title_back);
        titleTextView = (TextView) findViewById(R.id.title_text);

        headImageView = (CircleImageView) findViewById(R.id.appservice_head);
        nameView = (TextView) findViewById(R.id.appservice_name);
        typeView = (TextView) findViewById(R.id.appservice_type);

        speakView = (TextView) findViewById(R.id.appservice_speak);

        headImageView.setBorderColor(Color.WHITE);
        headImageView.setBorderWidth(2);
        layout1Container = (LinearLayout) findViewById(R.id.appservice_layout1);
        view1Text = (TextView) findViewById(R.id.appservice_view1);
        this.layout1PriceView = (TextView) findViewById(R.id.appservice_layout1_price);
        layout2Container = (LinearLayout) findViewById(R.id.appservice_layout2);
        view2Text = (TextView) findViewById(R.id.appservice_view2);
        this.layout2PriceView = (TextView) findViewById(R.id.appservice_layout2_price);
        layout3Container = (LinearLayout) findViewById(R.id.appservice_layout3);
        view3Text = (TextView) findViewById(R.id.appservice_view3);
        this.layout3PriceView = (TextView) findViewById(R.id.appservice_layout3_price);
        layout4Container = (LinearLayout) findViewById(R.id.appservice_layout4);
        view4Text = (TextView) findViewById(R.id.appservice_view4);
        this.layout4PriceView = (TextView) findViewById(R.id.appservice_layout4_price);
        layout5Container = (LinearLayout) findViewById(R.id.appservice_layout5);
        layout5PriceView = (TextView) findViewById(R.id.appservice_layout5_price);
        // Every row stays hidden until showHomeType reveals it, so only the types passed to
        // showHomeType can be tapped.
        layout1Container.setVisibility(View.GONE);
        layout2Container.setVisibility(View.GONE);
        layout3Container.setVisibility(View.GONE);
        layout4Container.setVisibility(View.GONE);
        layout5Container.setVisibility(View.GONE);
    }

    /**
     * Packs the designer entity and the current orderType, homeType, price, name and head URL into
     * one bundle. homeType and price must be set first, which every row case in onClick does.
     */
    private void openPayActivity() {
        Intent intent = new Intent(this, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_type", orderType);
        bundle.putString("hometype", homeType);
        bundle.putString("name",designerName );
        bundle.putString("headimg",headImageUrl );
        bundle.putString("price",price);
        bundle.putSerializable("mDesignerInfo", designerInfo);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Posts one form field, "param", holding a JSON object such as {"user_id":"42"}, to the
     * designer public info path. ServiceTypeCallback receives this activity to act on the reply.
     */
    private void requestDesignerInfo() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("user_id", designerUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", jsonObject.toString());
        ApiClient.getInstances().postRequest(params,
                ApiPaths.designerPubInfoPath, new ServiceTypeCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Each row case pairs a fixed home type with that row's price label: row 1 gives "11", row
        // 2 gives "12", and so on up to row 5 with "15".
        switch (v.getId()) {
            case R.id.appservice_layout1:
                homeType = "11";
                // The price is read back from the label, so it carries the suffix added in
                // showHomeType, e.g. "120元/㎡" rather than "120".
                price = layout1PriceView.getText().toString();
                openPayActivity();
                break;

            case R.id.appservice_layout2:
                homeType = "12";
                price = layout2PriceView.getText().toString();
                openPayActivity();
                break;
            case R.id.appservice_layout3:
                homeType = "13";
                price = layout3PriceView.getText().toString();
                openPayActivity();
                break;
            case R.id.appservice_layout4:
                homeType = "14";
                price = layout4PriceView.getText().toString();
                openPayActivity();
                break;
            // Row 5 has no description view of its own, only its price label.
            case R.id.appservice_layout5:
                homeType = "15";
                price = layout5PriceView.getText().toString();
                openPayActivity();
                break;
            case R.id.appservice_speak:
                startSpeak();
                break;
            case R.id.title_back:
                this.finish();
                break;
        }
    }

    /**
     * Data is read first, then views are found and bound, and last comes the header fill plus the
     * network request, which needs both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_appointemtservice);
        initData();
        findViews();
        bindClickListeners();
        showDesignerInfo();
    }

    /**
     * Reveals the row for one home type and writes its price with the "元/㎡" suffix;
     * showHomeType(12, "80") shows row 2 labelled "80元/㎡". Codes outside 11–15 change nothing, and
     * a repeat call for the same code just overwrites the label.
     */
    public void showHomeType(int typeid, String price) {

        switch (typeid) {
            case 11:
                layout1Container.setVisibility(View.VISIBLE);
                view1Text.setVisibility(View.VISIBLE);
                layout1PriceView.setText(price + "元/㎡");
                break;
            case 12:
                layout2Container.setVisibility(View.VISIBLE);
                view2Text.setVisibility(View.VISIBLE);
                layout2PriceView.setText(price + "元/㎡");
                break;
            case 13:
                layout3Container.setVisibility(View.VISIBLE);
                view3Text.setVisibility(View.VISIBLE);
                layout3PriceView.setText(price + "元/㎡");
                break;
            case 14:
                layout4Container.setVisibility(View.VISIBLE);
                view4Text.setVisibility(View.VISIBLE);
                layout4PriceView.setText(price + "元/㎡");
                break;
            // Code 15 has no extra text view to reveal.
            case 15:
                layout5Container.setVisibility(View.VISIBLE);
                layout5PriceView.setText(price + "元/㎡");
                break;

        }

    }

    /**
     * Opens ChatActivity with the designer id, head URL and name, plus a chat id that is the
     * Md5Util digest of chatIdPrefix + designerUserId; on a non-test server that is the digest of
     * "mjk_42" for designer 42.
     */
    public void startSpeak() {

        Bundle bundle = new Bundle();
        bundle.putString("designerID", designerUserId);
        bundle.putString("head_img", headImageUrl);
        bundle.putString("NAME", designerName);
        bundle.putString("user_chat_id", Md5Util.getMessageDigest(chatIdPrefix
                + designerUserId));
        startActivity(ChatActivity.class, bundle);
    }
}
