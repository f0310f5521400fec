/*
 * Shows a page whose title comes from the intent's "name" extra, with a share icon at the top
 * right. An inflated browse_title block is added under the title bar. onCreate runs findViews,
 * bindListeners and initContent in that order, because initContent attaches the view that
 * findViews inflates. Only the back button has a click handler, and it closes the screen.
 */
package com.ixlario.customer.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;

import java.util.ArrayList;

public class BrowseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private ImageView rightImageView;
    private TextView rightTextView;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private LinearLayout browseLayout;

    private View contentView;

    private TextView nameView;
    private TextView sizeView;
    private TextView materialView;
    private TextView addressView;
    private TextView styleView;

    private void initContent() {
        String title = getIntent().getStringExtra("name");
        // The string list is looked up under the title itself as the key; extras "name"="Loft"
        // would read the list stored as "Loft".
        ArrayList<String> list = getIntent().getStringArrayListExtra(title);

        titleView.setText(title);
        rightImageView.setImageResource(R.drawable.detail_acb_ic_share);

        // setPadding takes pixels, so this 10-pixel inset varies with screen density.
        rightImageView.setPadding(10, 10, 10, 10);

        // contentView has no parent until this call. Adding it again would throw, because a view
        // with a parent cannot be added twice.
        browseLayout.addView(contentView);

    }

    private void bindListeners() {
        backView.setOnClickListener(this);
    }

    private void findViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
        backView = (ImageView) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.title_text);
        rightTextView = (TextView) findViewById(R.id.title_tvright);
        rightImageView = (ImageView) findViewById(R.id.title_imgright);
        browseLayout = (LinearLayout) findViewById(R.id.browse_layout);
        // Inflating without a parent means the root's layout_ attributes are not applied when the
        // block is added later.
        LayoutInflater layoutInflate = LayoutInflater
                .from(getApplicationContext());
        contentView = layoutInflate.inflate(R.layout.browse_title, null);
        // These views live in the inflated block, not the activity layout, so they are looked up
        // on contentView.
        sizeView = (TextView) contentView.findViewById(R.id.browse_size);
        materialView = (TextView) contentView.findViewById(R.id.browse_material);
        addressView = (TextView) contentView.findViewById(R.id.browse_address);
        styleView = (TextView) contentView.findViewById(R.id.browse_style);
        nameView = (TextView) contentView.findViewById(R.id.browse_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_browse);
        findViews();
        bindListeners();
        initContent();

    }
}
