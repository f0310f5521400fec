/*
 * Sets up a screen with a custom title bar and a designer list: the views are looked up, listeners
 * are attached, and then the title text and icons are set.
 */
package com.ixlario.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.customer.R;

/**
 * 找设计
 */

public class SearchDesign extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleBar;//标题
    private ImageView backButton;//返回
    private TextView titleText;//标题
    private TextView rightText;//右侧文本
    private ImageView searchIcon;//搜索
    private ListView designList;//设计师列表

    /**
     * The left title icon is replaced with a filter image and the right one with a search icon,
     * although the left view keeps the title_back id.
     */
    private void bindTitle() {
        titleText.setText("找设计");
        backButton.setImageResource(R.drawable.hp_ic_filter2x);
        searchIcon.setImageResource(R.drawable.hp_ic_search2x);
    }

    private void bindListeners() {
        // Row taps go to a SearchItemClickListener that holds this activity; taps on the title
        // icons land in onClick.
        designList.setOnItemClickListener(new SearchItemClickListener(this));
        searchIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void findViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title_activity);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_tvright);
        searchIcon = (ImageView) findViewById(R.id.title_imgright);
        designList = (ListView) findViewById(R.id.design_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentLayout comes from BaseActivity. findViews must run before the other two steps
        // because they use the views it finds.
        setContentLayout(R.layout.activity_seatchdesign);
        findViews();
        bindListeners();
        bindTitle();
    }
}
