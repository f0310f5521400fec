/*
 * Shows a designer header and posts the designer info request, whose reply is handled by
 * AppointmentInfoCallback. It also routes two order buttons, both of which start hidden. The
 * apptype1_residential button opens AppointmentTypeActiivity, passing the entity on under
 * "cotent". The apptype1_business button goes to PayActivity with order type "3", home type "30"
 * and an empty price. The chat button builds its id the same way as the other booking screens.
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

public class Appointype1Activity extends BaseActivity implements
        View.OnClickListener {

    private ImageView titleBackView;
    private TextView titleTextView;
    private CircleImageView headImageView;
    TextView nameView;
    private TextView typeView;
    private TextView speakView;
    TextView residentialView;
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
     * Builds the next screen's intent for order types 1 to 3. Type 1 goes to the type screen with
     * the entity under "cotent", plus the designer id, head URL and nickname. Types 2 and 3 go to
     * PayActivity with home type "0" or "30" and an empty price. Every path also adds the name,
     * order_type as text and the entity under "mDesignerInfo".
     */
    private void startOrder(int ordertype) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (ordertype == 1) {
            intent = new Intent(this, AppointmentTypeActiivity.class);
            // "cotent" is the exact key AppointmentTypeActiivity.initData reads, so the two must
            // change together.
            bundle.putSerializable("cotent", designerInfo);
            bundle.putString("designerID", designerUserId);
            bundle.putString("head_img", headImageUrl);
            // This uses the entity's nickname, while the "name" entry below comes from the
            // designerName field.
            bundle.putString("NAME", designerInfo.info.nickname);
        } else if (ordertype == 2) {
            intent = new Intent(this, PayActivity.class);
            bundle.putString("hometype", "0");
            bundle.putString("price", "");
            bundle.putString("headimg",headImageUrl );
        } else if (ordertype == 3) {
            intent = new Intent(this, PayActivity.class);
            bundle.putString("hometype", "30");
            bundle.putString("price", "");
            bundle.putString("headimg", headImageUrl);
        }
        bundle.putString("name",designerName);
        bundle.putString("order_type", ordertype + "");
        bundle.putSerializable("mDesignerInfo", designerInfo);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * The caller must supply the entity under "cotent". Its info.user_id and info.headimg are read
     * unconditionally.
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
        // Same placeholder, 16-bit pixels and zero-length fade as the other booking screens.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.designer_head_bg)
                .showImageOnLoading(R.drawable.designer_head_bg)
                .showImageOnFail(R.drawable.designer_head_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();

        // Only "test" selects "testmjk_"; any other value, null included, gives "mjk_".
        String serverFlag = MetaDataUtil.getMetaValue(null, "server");
        if ("test".equals(serverFlag)) {
            chatIdPrefix = "testmjk_";
        } else {
            chatIdPrefix = "mjk_";
        }
    }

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
     * Every id here has the apptype1_ prefix, and both order buttons start hidden.
     */
    private void findViews() {
        titleBackView = (ImageView) findViewById(R.id.title_back);
        titleTextView = (TextView) findViewById(R.id.title_text);

        headImageView = (CircleImageView) findViewById(R.id.apptype1_head);
        nameView = (TextView) findViewById(R.id.apptype1_name);
        typeView = (TextView) findViewById(R.id.apptype1_type);
        speakView = (TextView) findViewById(R.id.apptype1_speak);
        residentialView = (TextView) findViewById(R.id.apptype1_residential);
        businessView = (TextView) findViewById(R.id.apptype1_business);

        headImageView.setBorderColor(Color.WHITE);
        headImageView.setBorderWidth(2);
        residentialView.setVisibility(View.GONE);
        businessView.setVisibility(View.GONE);
    }

    /**
     * Posts {"user_id": designer id} in the "param" field; AppointmentInfoCallback receives this
     * activity for the reply.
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
                ApiPaths.designerPubInfoPath, new AppointmentInfoCallback(this));
    }

    /**
     * The business button maps to startOrder(3), so PayActivity gets home type "30".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apptype1_speak:
                startSpeak();
                break;
            case R.id.apptype1_residential:
                startOrder(1);
                break;
            case R.id.apptype1_business:
                startOrder(3);
                break;
            case R.id.title_back:
                this.finish();
                break;
        }
    }

    /**
     * Same order as the other booking screens: data first, then views and listeners, then the
     * header and request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_apptype1);
        initData();
        findViews();
        bindClickListeners();
        showDesignerInfo();

    }

    /**
     * The chat id is the digest of chatIdPrefix plus the designer id, matching the other booking
     * screens.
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
