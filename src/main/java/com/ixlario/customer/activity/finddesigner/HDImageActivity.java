/*
 * Shows one image full screen in a TouchImageView. onCreate reads the URL from the "img_rul"
 * extra, builds display options, styles the title bar and then hands the URL, view and options to
 * the image loader. initOptions must run before showImage, which reads both fields that
 * initOptions sets. The back icon closes the screen and the share icon opens a share with no
 * arguments.
 */
package com.ixlario.customer.activity.finddesigner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.share.ShareHelper;
import com.ixlario.customer.view.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 高清图片页面
 */
public class HDImageActivity extends BaseActivity implements View.OnClickListener {
    private DisplayImageOptions imageOptions;
    private String imageUrl;

    /**
     * No placeholder drawables are set, unlike the designer page; resetViewBeforeLoading clears
     * the view before each load, and images are cached on disk. A missing extra leaves imageUrl
     * null.
     */
    private void initOptions() {
        imageUrl = getIntent().getStringExtra("img_rul");
        imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).
                imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();
    }

    private void initTitleBar() {
        ImageView backImge = getTitleLeftImageView();
        backImge.setImageResource(R.drawable.back_white);
        getTitleLayout().setBackgroundColor(Color.BLACK);
        TextView titleView = getTitleText();
        titleView.setText(getString(R.string.hdimg));
        titleView.setTextColor(Color.WHITE);
        ImageView shareImage = getTitleRightImageView();
        shareImage.setImageResource(R.drawable.designer_nav_ic_share);
        shareImage.setOnClickListener(this);
        backImge.setOnClickListener(this);
    }

    private void showImage() {
        TouchImageView imageView = (TouchImageView) findViewById(R.id.touchImage);
        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
    }

    /**
     * Matched by the title view ids, and any other click is ignored. A new ShareHelper is created
     * for each share tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_imgright:
                new ShareHelper(this).openShare();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_hdimage);
        initOptions();
        initTitleBar();
        showImage();
    }
}
