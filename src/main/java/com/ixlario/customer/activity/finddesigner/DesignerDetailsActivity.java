/*
 * Shows a designer's profile page. onCreate reads the designer id and head image URL from the
 * intent, styles the title bar, builds a list whose header view holds the profile, services,
 * honors, video and two tabs, and then requests the public profile. showDesigner fills those
 * header views from a DesignerInfoResEntity. The two tabs swap the list between the works adapter
 * and the chiefman adapter while a red marker slides under the chosen tab. Works are fetched page
 * by page through loadWorks, and order, chat and share actions open other screens with the
 * designer fields kept here.
 */
package com.ixlario.customer.activity.finddesigner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.activity.order.Appointype1Activity;
import com.ixlario.customer.adapter.ChiefmanAdapter;
import com.ixlario.customer.adapter.WorkDetailAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;
import com.ixlario.customer.data.resolvedata.DesignerInfo.Chiefman;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerService;
import com.ixlario.customer.data.resolvedata.DesignerInfo.Honor;
import com.ixlario.customer.data.resolvedata.WorkListReqEntity;
import com.ixlario.customer.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.util.Md5Util;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.share.ShareHelper;
import com.ixlario.customer.view.DesigerVideoView;
import com.ixlario.customer.view.FlowLayout;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：设计师首页
 * 
 */

public class DesignerDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AbOnListViewListener {

    private AbPullListView listView;
    private LinearLayout videoLayout, headView, introduceLayout;
    private ImageView redChoose;
    private CircleImageView headImage;
    private String designerId;
    private String nickname;
    private Animation slideInAnim;
    /**
     * While true, onTouch consumes every touch on the list, so the list can neither scroll nor be
     * tapped.
     */
    boolean listTouchBlocked;
    private Animation slideOutAnim;
    private String headImgUrl;
    private DesigerVideoView videoView;
    /**
     * Package-private, so it can be set from outside this class; openWithDesigner does nothing
     * while it is null.
     */
    DesignerInfoResEntity designerInfo;
    WorkDetailAdapter workAdapter;
    private ChiefmanAdapter chiefmanAdapter;
    private DisplayImageOptions imageOptions;
    /**
     * Put in front of the designer id before hashing in the chat click; initData picks it from the
     * "server" meta value.
     */
    private String chatIdPrefix;
    /**
     * 1-based page of works last requested; onRefresh sets it back to 1 and onLoadMore advances
     * it.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    private ShareHelper shareHelper;
    private WorkListReqEntity workListReq;
    /**
     * The designer id is appended to this to build the link shared from the title bar.
     */
    private String shareUrl = "http://www.homestudio.example/weixin/designer/?user_id=";
    /**
     * Kept by showDesigner and shown in the about section only when the introduce tab is chosen.
     */
    private String profile;
    /**
     * onLoadMore compares this with pageSize, and only an exact match such as 10 of 10 triggers
     * the next page request; onRefresh sets it to 0.
     */
    int loadedCount;

    /**
     * Reuses the single request entity, so it is cleared first and no field from an earlier page
     * carries over. pageSize is sent from the same field that onLoadMore compares against.
     */
    private RequestParams buildWorkParams(int pageNumber) {
        workListReq.clear();
        workListReq.pageNo = pageNumber + "";
        workListReq.pageSize = pageSize + "";
        workListReq.user_id = UserPrefs.getUserId(this);
        workListReq.uss = UserPrefs.getUss(this);
        workListReq.designer_id = designerId;
        RequestParams params = new RequestParams();
        String json = JSON.toJSONString(workListReq);
        params.addQueryStringParameter("param", json);
        LogUtil.d("json", "json = param=" + json);
        return params;
    }

    /**
     * Posts the works query for the given page; isAppend is only handed on to WorkListCallback
     * together with this activity.
     */
    void loadWorks(int pageNumber, boolean isAppend) {
        ApiClient.getInstances().postRequest(buildWorkParams(pageNumber), "/udc2/works/getList",
                new WorkListCallback(this, isAppend));
    }

    /**
     * Wires the inflated head view: the four tab and action texts report to onClick, the avatar
     * gets a translucent grey border and the head image, the red marker is sized to half the
     * screen so it spans one of the two tabs, and the video controls are set up last.
     */
    private void bindViews(View parent) {
        headImage = (CircleImageView) parent.findViewById(R.id.img_head);
        introduceLayout = (LinearLayout) parent.findViewById(R.id.layout_introduce);
        TextView orderBtn = (TextView) parent.findViewById(R.id.btn_order);
        TextView chatBtn = (TextView) parent.findViewById(R.id.btn_chat);
        TextView introduceText = (TextView) parent.findViewById(R.id.txt_introduce);
        TextView workText = (TextView) parent.findViewById(R.id.txt_work);
        orderBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        introduceText.setOnClickListener(this);
        workText.setOnClickListener(this);
        headImage.setBorderColor(Color.parseColor("#44666666"));
        headImage.setBorderWidth(5);
        ImageLoader.getInstance().displayImage(headImgUrl, headImage, imageOptions);
        redChoose = (ImageView) parent.findViewById(R.id.red_choose);
        redChoose.getLayoutParams().width = screenWidth / 2;
        initVideo(parent);
    }

    /**
     * Appends the close drawable as an inline image: one ImageSpan covers all four placeholder
     * characters, so the bitmap is drawn in place of the word. The resource is decoded again on
     * every call.
     */
    void appendCloseIcon(TextView view) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.close);
        ImageSpan span = new ImageSpan(this, b);
        SpannableString spanText = new SpannableString("icon");
        spanText.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(spanText);
    }

    /**
     * Fills the head view from a profile result; result.info must be non-null. The nickname is
     * kept for the share text and the chat bundle, and the profile text is only stored until the
     * introduce tab is tapped.
     */
    void showDesigner(DesignerInfoResEntity result) {
        nickname = result.info.nickname;
        TextView titleText = getTitleText();
        titleText.setText(result.info.nickname);
        ((TextView) findViewById(R.id.txt_city)).setText(result.info.area);
        // A quality of "0" or null means no years are shown. A value over 1000 is taken as a start
        // year and turned into a count against the current year: 2010 in 2015 gives 5.
        if (result.info.quality != null && !result.info.quality.equals("0")) {
            // A quality that is not a whole number makes parseInt throw NumberFormatException.
            int quality = Integer.parseInt(result.info.quality);
            if (quality > 1000) {
                quality = Calendar.getInstance().get(Calendar.YEAR) - quality;
            }
            ((TextView) findViewById(R.id.txt_year)).setText(getString(R.string.design_year1) + quality
                    + getString(R.string.design_year));
        }
        ((TextView) findViewById(R.id.txt_level)).setText(result.info.professional);
        ((TextView) findViewById(R.id.txt_company)).setText(result.info.company);
        showServices(result);
        // A null or empty video URL hides the whole video block; otherwise the URI is set, and
        // playback waits for the start button.
        if (!TextUtils.isEmpty(result.info.video)) {
            videoLayout.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(result.info.video));
        } else {
            videoLayout.setVisibility(View.GONE);
        }
        this.profile = result.info.profile;
        showHonors(result);
        showChiefmen(result);
    }

    /**
     * Routes by service id: 1 fills the house price and work count and shows that row, 2 shows the
     * business row with fixed text, and any other id writes fixed text into the layout_zhengzhuang
     * view.
     */
    private void showService(DesignerService s) {
        if (s.id == 1) {
            TextView priceText = (TextView) findViewById(R.id.txt_house_price);
            TextView workText = (TextView) findViewById(R.id.txt_house_work);
            showServicePrice(s, priceText, workText);
            findViewById(R.id.layout_house).setVisibility(View.VISIBLE);
        } else if (s.id == 2) {
            findViewById(R.id.layout_business).setVisibility(View.VISIBLE);
            TextView priceText = (TextView) findViewById(R.id.txt_business_price);
            TextView workText = (TextView) findViewById(R.id.txt_business_work);
            priceText.setText("商业:");
            workText.setText("面议");
        } else {
            TextView zhengzhuanText = (TextView) findViewById(R.id.layout_zhengzhuang);
            zhengzhuanText.setText("整装:面议");
        }
    }

    /**
     * An empty price_range shows the negotiable text and leaves the work count as it was.
     * Otherwise the first two entries are read: equal bounds print a single price, and different
     * bounds print both joined by "- -", each followed by the per-area unit.
     */
    private void showServicePrice(DesignerService s, TextView priceText, TextView workText) {
        if (s.price_range.size() == 0) {
            priceText.setText(getString(R.string.desc_talk));
        } else {
            if (s.price_range.get(0).equals(s.price_range.get(1))) {
                priceText.setText(s.name + ":\uffe5" + s.price_range.get(0) + "/\u33a1");
            } else {
                priceText.setText(s.name + ":\uffe5" + s.price_range.get(0) + "- -\uffe5" + s.price_range.get(1)
                        + "/\u33a1");
            }
            workText.setText(s.work_num + getString(R.string.desc_work_num));
        }
    }

    /**
     * Starts cls with the serialized designer entity under the key "cotent", plus the id, head
     * image URL and nickname. A tap made while designerInfo is still null is ignored.
     */
    private void openWithDesigner(Class cls) {
        if (designerInfo != null) {
            Bundle data = new Bundle();
            data.putSerializable("cotent", designerInfo);
            data.putString("designerID", designerId);
            data.putString("head_img", headImgUrl);
            data.putString("NAME", designerInfo.info.nickname);
            startActivity(cls, data);
        }
    }

    /**
     * Looks up the video views inside the head view, so it must run after inflation and before
     * showDesigner uses videoLayout and videoView. Any exception is printed and swallowed, and any
     * field not yet assigned stays null.
     */
    private void initVideo(View parent) {
        try {
            videoLayout = (LinearLayout) parent.findViewById(R.id.layout_video);
            videoView = (DesigerVideoView) parent.findViewById(R.id.videoView);
            ImageView startBtn = (ImageView) parent.findViewById(R.id.video_start);
            ImageView stopBtn = (ImageView) parent.findViewById(R.id.video_stop);
            ProgressBar progressBar = (ProgressBar) parent.findViewById(R.id.progressBar);
            startBtn.setOnClickListener(this);
            stopBtn.setOnClickListener(this);
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows at most the first three services, each routed by its id through showService, and
     * ignores any entries after the third. A null or empty list hides the whole service section.
     */
    private void showServices(DesignerInfoResEntity result) {
        List<DesignerService> services = result.info.service;
        if (services != null && services.size() > 0) {
            showService(services.get(0));
            if (services.size() > 1) {
                showService(services.get(1));
            }
            if (services.size() > 2) {
                showService(services.get(2));
            }
            findViewById(R.id.layout_service).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_service).setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty text hides the about-me section. Otherwise the collapsed view gets the text,
     * and setAboutText fills both views and attaches a layout listener to them.
     */
    private void showAboutMe(String about) {
        if (!TextUtils.isEmpty(about)) {
            TextView view = (TextView) findViewById(R.id.desc_tv_about_close);
            view.setText(about);
            setAboutText(about);
            findViewById(R.id.layout_about_me).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_about_me).setVisibility(View.GONE);
        }
    }

    /**
     * Reads the designer id and head image URL from the extras; both stay null when there are no
     * extras. It also builds the image options, with one placeholder for loading, empty and failed
     * loads, picks the chat prefix, creates the two marker animations and sends the access
     * request. It must run before initList, whose head view reads headImgUrl and imageOptions.
     */
    private void initData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            designerId = data.getString("user_id");
            headImgUrl = data.getString("head_img");
            LogUtil.d("TAG", "DesignerDetActivity  mHeadImgUrl = " + headImgUrl);
        }
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hp_hd_130)
                .showImageOnLoading(R.drawable.hp_hd_130).showImageOnFail(R.drawable.hp_hd_130)
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(0))
                .build();

        // A "server" value of "test" selects the test prefix; any other value, null included,
        // selects the normal one, because equals is called on the literal.
        String server = MetaDataUtil.getMetaValue(null, "server");
        if ("test".equals(server)) {
            chatIdPrefix = "testmjk_";
        } else {
            chatIdPrefix = "mjk_";
        }
        // slideInAnim moves the marker from 0 to half the screen width, for example 0 to 540 px on
        // a 1080 px screen, and slideOutAnim moves it back; fillAfter keeps the marker at its end
        // position after the 300 ms run.
        slideInAnim = new TranslateAnimation(0.0f, screenWidth * 0.5f, 0.0f, 0.0f);
        slideInAnim.setDuration(300);
        slideInAnim.setFillAfter(true);
        slideOutAnim = new TranslateAnimation(screenWidth * 0.5f, 0.0f, 0.0f, 0.0f);
        slideOutAnim.setDuration(300);
        slideOutAnim.setFillAfter(true);
        loadAccess();
    }

    /**
     * Rebuilds the honor tags from scratch each time, clearing the old ones first so that a
     * refresh does not duplicate them. Backgrounds cycle through six drawables by index, so honor
     * 6 reuses the first one (6 % 6 = 0). All tags share one MarginLayoutParams instance.
     */
    private void showHonors(DesignerInfoResEntity result) {
        List<Honor> honors = result.info.honor;
        if (honors != null && honors.size() != 0) {
            findViewById(R.id.layout_honor).setVisibility(View.VISIBLE);
            FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
            flowLayout.removeAllViews();
            int[] drawables =
                    new int[] { R.drawable.txt_conerbg_1_, R.drawable.txt_conerbg_2, R.drawable.txt_conerbg_3,
                            R.drawable.txt_conerbg_4, R.drawable.txt_conerbg_5, R.drawable.txt_conerbg_6 };
            ViewGroup.MarginLayoutParams params =
                    new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.rightMargin = 10;
            params.topMargin = 5;
            params.bottomMargin = 5;
            for (int i = 0; i < honors.size(); i++) {
                TextView text = new TextView(this);
                text.setText(honors.get(i).name);
                text.setTextColor(getResources().getColor(R.color.gray2_333333));
                text.setBackgroundResource(drawables[i % drawables.length]);
                text.setPadding(5, 7, 5, 7);
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                flowLayout.addView(text, params);
            }
            flowLayout.invalidate();
        } else {
            findViewById(R.id.layout_honor).setVisibility(View.GONE);
        }
    }

    /**
     * Puts the same text in the expanded and collapsed views and registers an ExpandTextListener
     * on the collapsed view's tree, so it runs on a global layout pass after the text has been
     * laid out.
     */
    private void setAboutText(String about) {
        final TextView open = (TextView) findViewById(R.id.desc_tv_about_open);
        open.setText(about);
        final TextView close = (TextView) findViewById(R.id.desc_tv_about_close);
        close.setText(about);
        ViewTreeObserver observer = close.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ExpandTextListener(this, close, open));
    }

    /**
     * Styles a black bar with a white 20dp title and white back and share icons. Both icons report
     * to onClick, which handles them under title_back and title_imgright.
     */
    private void initTitleBar() {
        getTitleLayout().setBackgroundColor(Color.BLACK);
        getTitleBottomLine().setVisibility(View.GONE);
        TextView titleText = getTitleText();
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ImageView backImage = getTitleLeftImageView();
        backImage.setImageResource(R.drawable.back_white);
        backImage.setOnClickListener(this);
        ImageView shareImage = getTitleRightImageView();
        shareImage.setImageResource(R.drawable.designer_nav_ic_share);
        shareImage.setOnClickListener(this);
    }

    /**
     * Gives the list to the adapter only when it is non-empty. A null or empty list hides the
     * worker section and leaves the adapter's earlier data in place.
     */
    private void showChiefmen(DesignerInfoResEntity result) {
        List<Chiefman> chiefman = result.info.chiefman;
        if (chiefman != null && chiefman.size() != 0) {
            chiefmanAdapter.setData(result.info.chiefman);
            findViewById(R.id.layout_worker).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_worker).setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initData, because createHeadView reads headImgUrl and imageOptions, and
     * before loadPubInfo, because showChiefmen needs chiefmanAdapter and buildWorkParams needs
     * workListReq. Pull-to-refresh starts off, and the footer shows its loading state until
     * finishListLoading turns refresh on.
     */
    private void initList() {
        workListReq = new WorkListReqEntity();
        listView = (AbPullListView) findViewById(R.id.ListView);
        listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.setPullRefreshEnable(false);
        listView.getFooterView().setState(AbPullListView.STATE_LOADING);
        listView.getFooterView().show();
        listView.addHeaderView(createHeadView());
        listView.setOnItemClickListener(this);
        listView.setAbOnListViewListener(this);
        listView.setOnTouchListener(this);
        workAdapter = new WorkDetailAdapter(this);
        chiefmanAdapter = new ChiefmanAdapter(this);
        listView.setAdapter(workAdapter);
        shareHelper = new ShareHelper(this);
    }

    private View createHeadView() {
        // Inflated with a null parent, so the root layout params from the XML are not applied.
        headView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_desig_detail_head, null);
        bindViews(headView);
        return headView;
    }

    /**
     * Stops both the load-more and the refresh indicators and turns on pull-to-refresh, which
     * initList left off.
     */
    final void finishListLoading() {
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * Requests the designer's public profile with this activity handed to the callback; onCreate
     * and onRefresh both call it.
     */
    private void loadPubInfo() {
        ApiClient.getInstances().postRequest(buildPubInfoParams(), ApiPaths.designerPubInfoPath, new DesignerInfoCallback(this));
    }

    /**
     * Only the designer id is filled; the second entity field is passed as null.
     */
    private RequestParams buildPubInfoParams() {
        UserInfoReqEntity reqEntity = new UserInfoReqEntity(designerId, null);
        RequestParams rp = new RequestParams();
        String json = JSON.toJSONString(reqEntity);
        rp.addQueryStringParameter("param", json);
        return rp;
    }

    /**
     * Posts the viewer's credentials and the designer id to the access endpoint, with work_id sent
     * as an empty string.
     */
    private void loadAccess() {
        ApiClient.getInstances().postRequest(buildAccessParams(), "/udc2/designer/access", new DesignerSpaceCallback(this));
    }

    /**
     * Unlike the other builders, this one puts the JSON in the body rather than the query string.
     * A JSONException is only printed, and any keys added before it are still sent.
     */
    private RequestParams buildAccessParams() {
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", UserPrefs.getUserId(this));
            param.put("uss", UserPrefs.getUss(this));
            param.put("designer_id", designerId);
            param.put("work_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("param", param.toString());
        return rp;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One handler for every clickable view on this screen, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_imgright:
                shareHelper.openShare(shareUrl + designerId, nickname + "在筑梦居发布了新的作品");
                break;
            // Ordering and chat both need a stored user id; an empty or null id opens SignActivity
            // instead.
            case R.id.btn_order: {
                if (TextUtils.isEmpty(UserPrefs.getUserId(this))) {
                    startActivity(SignActivity.class, null);
                } else {
                    openWithDesigner(Appointype1Activity.class);
                }
                break;
            }
            case R.id.btn_chat: {
                if (TextUtils.isEmpty(UserPrefs.getUserId(this))) {
                    startActivity(SignActivity.class, null);
                } else {
                    Bundle data = new Bundle();
                    data.putString("designerID", designerId);
                    data.putString("head_img", headImgUrl);
                    data.putString("NAME", nickname);
                    // The chat partner id is the Md5Util digest of the prefix chosen in initData
                    // followed by the designer id, so the test and normal servers give different
                    // ids for the same designer.
                    data.putString("user_chat_id", Md5Util.getMessageDigest(chatIdPrefix + designerId));
                    startActivity(ChatActivity.class, data);
                }
                break;
            }
            // Swapping the adapter on the same list keeps the header view, so only the rows below
            // the head change. The about text is filled again on every tap from the stored
            // profile.
            case R.id.txt_introduce: {
                TextView introduceText = (TextView) findViewById(R.id.txt_introduce);
                introduceText.setTextColor(getResources().getColor(R.color.yuyue_e8362a));
                TextView workText = (TextView) findViewById(R.id.txt_work);
                workText.setTextColor(getResources().getColor(R.color.gray2_333333));
                redChoose.startAnimation(slideInAnim);
                introduceLayout.setVisibility(View.VISIBLE);
                listView.setAdapter(chiefmanAdapter);
                showAboutMe(profile);
                break;
            }
            // The same workAdapter instance is put back, so no request is made here.
            case R.id.txt_work: {
                TextView introduceText = (TextView) findViewById(R.id.txt_introduce);
                introduceText.setTextColor(getResources().getColor(R.color.gray2_333333));
                TextView workText = (TextView) findViewById(R.id.txt_work);
                workText.setTextColor(getResources().getColor(R.color.yuyue_e8362a));
                redChoose.startAnimation(slideOutAnim);
                introduceLayout.setVisibility(View.GONE);
                listView.setAdapter(workAdapter);
                break;
            }
            // Start and stop swap the two buttons; the progress bar is shown on start and hidden
            // on pause.
            case R.id.video_start:
                videoView.start();
                findViewById(R.id.video_stop).setVisibility(View.VISIBLE);
                findViewById(R.id.video_start).setVisibility(View.GONE);
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                break;
            case R.id.video_stop:
                videoView.pause();
                findViewById(R.id.video_stop).setVisibility(View.GONE);
                findViewById(R.id.video_start).setVisibility(View.VISIBLE);
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                break;
            // Tapping either about view swaps which of the two is visible.
            case R.id.desc_tv_about_close:
                findViewById(R.id.desc_tv_about_close).setVisibility(View.GONE);
                findViewById(R.id.desc_tv_about_open).setVisibility(View.VISIBLE);
                break;
            case R.id.desc_tv_about_open:
                findViewById(R.id.desc_tv_about_close).setVisibility(View.VISIBLE);
                findViewById(R.id.desc_tv_about_open).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_designer_details);
        initData();
        initTitleBar();
        initList();
        loadPubInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 (the pull header and the head view) and the footer past the works are
        // ignored. Work rows map to adapter index position - 2, so position 2 opens work 0.
        if (position > 1 && position - 2 < workAdapter.getCount()) {
            Bundle data = new Bundle();
            // Rows open a work only while the works tab is active; on the introduce tab the rows
            // come from the chiefman adapter, and clicks are ignored.
            if (introduceLayout.getVisibility() != View.VISIBLE) {
                LogUtil.d("LogUtil", "position = " + position);
                LogUtil.d("LogUtil", "mAdapter.getItem(position - 1).work_id = "
                        + workAdapter.getItem(position - 2).work_id);
                data.putString("work_id", workAdapter.getItem(position - 2).work_id);
                data.putString("head_img", headImgUrl);
                data.putString("user_id", designerId);
                startActivity(WorkDetailActivity.class, data);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (loadedCount == pageSize) {
            pageNo++;
            loadWorks(pageNo, true);
        } else {
            listView.stopLoadMore();
        }
    }

    /**
     * The ViewPager page callbacks are implemented but all three do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadedCount = 0;
        loadPubInfo();
    }

    /**
     * Returning true consumes the touch. The list ignores touches only while listTouchBlocked is
     * set.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on any other view are never consumed.
        return (R.id.ListView == v.getId()) && listTouchBlocked;
    }
}
