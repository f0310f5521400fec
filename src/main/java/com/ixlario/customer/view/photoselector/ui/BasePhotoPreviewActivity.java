/*
 * Base screen for paging through photos. onCreate only finds and wires the views, so photos,
 * position and description, which are protected fields, must be filled before bindData and the
 * update methods are called. Page changes come back through onPageSelected, which keeps position
 * current. As a result, both the counter and a click on an image refer to the visible page.
 */
package com.ixlario.customer.view.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.finddesigner.HDImageActivity;
import com.ixlario.customer.view.photoselector.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览基类：左右滑动看图，显示"第几张/共几张"和描述；点图片打开高清图
 */
public class BasePhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Shared with PhotoPagerAdapter, which reads it for the page count and the image paths.
     */
    protected List<PhotoItem> photos = new ArrayList<PhotoItem>();
    protected int position;
    protected String description;

    private ViewPager viewPager;
    private TextView percentText;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photopreview);
        viewPager = (ViewPager) findViewById(R.id.vp_base_app);
        percentText = (TextView) findViewById(R.id.tv_percent_app);
        descriptionText = (TextView) findViewById(R.id.tv_description_app);
        viewPager.setOnPageChangeListener(this);
        findViewById(R.id.btn_back_app).setOnClickListener(this);
    }

    /** 把photos交给ViewPager并翻到position */
    protected void bindData() {
        viewPager.setAdapter(new PhotoPagerAdapter(this));
        // Runs after setAdapter so the pager has pages to move to.
        viewPager.setCurrentItem(position);
    }

    protected void updatePosition() {
        // One-based counter; for example, position 0 of 5 photos reads 1/5.
        percentText.setText((position + 1) + "/" + photos.size());
    }

    protected void updateDescription() {
        descriptionText.setText(description);
        // A null or empty description hides the text view instead of leaving an empty line.
        descriptionText.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_app) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, HDImageActivity.class);
            intent.putExtra("img_rul", photos.get(position).getOriginalPath());
            startActivity(intent);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the field in step with the pager; onClick relies on it to pick the photo.
        this.position = position;
        updatePosition();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
