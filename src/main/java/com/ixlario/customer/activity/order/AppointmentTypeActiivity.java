/*
 * Lets the user choose between two order paths for a designer, under the same header as the
 * service screen. onCreate reads the designer entity stored under "cotent" and hides both path
 * buttons. It then binds clicks and posts the designer info request, whose reply goes to
 * AppointmentTypeInfoCallback. The apptype_residential button leads to AppointmentServiceActivity
 * with order type "1". The apptype_business button goes straight to PayActivity with order type
 * "2", home type "20" and an empty price. The chat button opens ChatActivity the same way the
 * other booking screens do.
 */
package com.ixlario.customer.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class AppointmentTypeActiivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView titleBackView;
    private TextView titleTextView;
    private CircleImageView headImageView;
    TextView nameView;
    private TextView typeView;
    private TextView speakView;
    /**
     * Starts hidden; a tap calls startOrder(1).
     */
    TextView residentialView;
    /**
     * Starts hidden; a tap calls startOrder(2).
     */
    TextView businessView;
    private String userId;
    private String userSession;
    private DisplayImageOptions imageOptions;
    private String designerUserId;
    private String headImageUrl;
    private DesignerInfoResEntity designerInfo;
    private String chatIdPrefix;
    String designerName;

    /**
     * Only 1 and 2 build an intent, and onClick passes only those. Both paths share the name,
     * order_type as text ("1" or "2") and the entity under "mDesignerInfo", the key
     * AppointmentServiceActivity reads.
     */
    private void startOrder(int ordertype) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (ordertype == 1) {
            intent = new Intent(this, AppointmentServiceActivity.class);

        }else if(ordertype == 2){
            intent = new Intent(this, PayActivity.class);
            bundle.putString("hometype", "20");
            bundle.putString("price", "");
            bundle.putString("headimg",headImageUrl );
        }
        bundle.putString("name",designerName );
        bundle.putString("order_type", ordertype+"");
        bundle.putSerializable("mDesignerInfo", designerInfo);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * The caller must supply the entity under "cotent", the key Appointype1Activity uses. Its
     * user_id and headimg are read unconditionally.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            designerInfo = (DesignerInfoResEntity) bundle
                    .getSerializable("cotent");
        }
        userId = UserPrefs.getUserId(this);
        userSession = UserPrefs.getUss(this);
        designerUserId = designerInfo.info.user_id;
        headImageUrl = designerInfo.info.headimg;

        // Placeholder on empty URL, loading and failure; 16-bit pixels and a zero-length fade, as
        // on the service screen.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.designer_head_bg)
                .showImageOnLoading(R.drawable.designer_head_bg)
                .showImageOnFail(R.drawable.designer_head_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();

        // Only "test" selects "testmjk_"; anything else, null included, gives "mjk_".
        String serverFlag = MetaDataUtil.getMetaValue(null, "server");
        if ("test".equals(serverFlag)) {
            chatIdPrefix = "testmjk_";
        } else {
            chatIdPrefix = "mjk_";
        }
    }

    /**
     * Relies on findViews having run, since it writes to the title and head views.
     */
    private void showDesignerInfo() {
        titleTextView.setText("预约");
        if (headImageUrl != null) {
            ImageLoader.getInstance().displayImage(headImageUrl, headImageView,
                    imageOptions);
        }
        requestDesignerInfo();
    }

    private void bindClickListeners() {
        titleBackView.setOnClickListener(this);
        speakView.setOnClickListener(this);
        residentialView.setOnClickListener(this);
        businessView.setOnClickListener(this);
    }

    /**
     * Both order buttons start hidden here.
     */
    private void findViews() {
        titleBackView = (ImageView) findViewById(R.id.title_back);
        titleTextView = (TextView) findViewById(R.id.title_text);

        headImageView = (CircleImageView) findViewById(R.id.apptype_head);
        nameView = (TextView) findViewById(R.id.apptype_name);
        typeView = (TextView) findViewById(R.id.apptype_type);
        speakView = (TextView) findViewById(R.id.apptype_speak);
        residentialView = (TextView) findViewById(R.id.apptype_residential);
        businessView = (TextView) findViewById(R.id.apptype_business);

        headImageView.setBorderColor(Color.WHITE);
        headImageView.setBorderWidth(2);
        residentialView.setVisibility(View.GONE);
        businessView.setVisibility(View.GONE);
    }

    /**
     * Sends {"user_id": designer id} as the "param" form field. The reply is handled by
     * AppointmentTypeInfoCallback, which receives this activity.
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
                ApiPaths.designerPubInfoPath,
                new AppointmentTypeInfoCallback(this));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apptype_speak:
                startSpeak();
                break;
            case R.id.apptype_residential:
                startOrder(1);
                break;
            case R.id.apptype_business:
                startOrder(2);
                break;
            case R.id.title_back:
                this.finish();
                break;
        }
    }

    /**
     * Data must be read before the views are filled, and the views must exist before listeners are
     * bound or the header is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_appointemttype);
        initData();
        findViews();
        bindClickListeners();
        showDesignerInfo();
    }

    /**
     * The chat id is the digest of the prefix plus the designer id, so a designer gets the same
     * chat id from each booking screen that uses this rule.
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
