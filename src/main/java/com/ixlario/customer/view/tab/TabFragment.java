/*
 * Bottom tab bar with four fixed tabs, each a layout holding an icon and a label. Clicks and
 * setCurTabIndex move curTabIndex, restyle the old and new tab, and notify one
 * OnTabChangeListener. A change sends onTabUnselected for the old index and then onTabSelected for
 * the new one; picking the current index sends only onTabReselected. TabManager implements the
 * listener interface and can be passed to setOnTabClickListener to swap the content fragment. The
 * first onResume selects tab 0 when nothing is selected yet.
 */
package com.ixlario.customer.view.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.customer.R;

/**
 * 选项卡栏Fragment，配合TabActivity+TabManager使用，在多个fragment之间切换。支持正常与选中状态的图标与文字。<br>
 * 可自己实现OnTabChangeListener监听选中tab下标的变化状态。
 *
 */
public class TabFragment extends BaseFragment implements View.OnClickListener {

    /** tab1view*/
    private LinearLayout designTab;
    /** tab2view*/
    private LinearLayout findTab;
    /** tab3view*/
    private RelativeLayout chatTab;
    /** tab4view*/
    private RelativeLayout meTab;

    private ImageView designIcon;
    private ImageView findIcon;
    private ImageView chatIcon;
    private ImageView meIcon;

    private TextView designLabel;
    private TextView findLabel;
    private TextView chatLabel;
    private TextView meLabel;

    private FragmentActivity activity;

    /**
     * -1 means no tab chosen yet; onResume replaces it with 0 the first time the fragment resumes.
     */
    private int curTabIndex = -1;

    private OnTabChangeListener listener;

    private final int smallTextSize = 18;
    private final int largeTextSize = 20;

    /**
     * 显示Tab正常状态的icon与文字
     * @param i tab对应下标索引
     */
    private void showTabNormal(int i) {
        // Indexes outside 0 to 3, including the initial -1, reach default and change nothing.
        switch (i) {
        case 0:
            designIcon.setImageResource(R.drawable.tab_btn_design);
            designLabel.setTextColor(getResources().getColor(R.color.gray1_666666));
            break;
        case 1:
            findIcon.setImageResource(R.drawable.tab_discover_btn);
            findLabel.setTextColor(getResources().getColor(R.color.gray1_666666));
            break;
        case 2:
            chatIcon.setImageResource(R.drawable.tab_chat_btn);
            chatLabel.setTextColor(getResources().getColor(R.color.gray1_666666));
            break;
        case 3:
            meIcon.setImageResource(R.drawable.tab_me_btn);
            meLabel.setTextColor(getResources().getColor(R.color.gray1_666666));
            break;

        default:
            break;
        }
    }

    /**
     * 显示Tab选中状态的icon与文字
     * @param i 选中的tab对应下标索引
     */
    private void showTabSelected(int i) {
        switch (i) {
        case 0:
            designIcon.setImageResource(R.drawable.tab_btn_design_p);
            designLabel.setTextColor(Color.BLACK);
            break;
        case 1:
            findIcon.setImageResource(R.drawable.tab_discover_btn_p);
            findLabel.setTextColor(Color.BLACK);
            break;
        case 2:
            chatIcon.setImageResource(R.drawable.tab_chat_btn_p);
            chatLabel.setTextColor(Color.BLACK);
            break;
        case 3:
            meIcon.setImageResource(R.drawable.tab_btn_me_p);
            meLabel.setTextColor(Color.BLACK);
            break;

        default:
            break;
        }
    }

    /**
     * 获取当前激活的tab下标，默认值为-1
     */
    public int getCurTabIndex() {
        return curTabIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment;
    }

    @Override
    protected void initViews() {

        // The casts must match the view types in tab_fragment: tabs 1 and 2 are LinearLayouts,
        // tabs 3 and 4 RelativeLayouts, and a mismatch throws ClassCastException.
        designTab = (LinearLayout) findViewById(R.id.tab_layout1);
        findTab = (LinearLayout) findViewById(R.id.tab_layout2);
        chatTab = (RelativeLayout) findViewById(R.id.tab_layout3);
        meTab = (RelativeLayout) findViewById(R.id.tab_layout4);

        designIcon = (ImageView) findViewById(R.id.tab1);
        findIcon = (ImageView) findViewById(R.id.tab2);
        chatIcon = (ImageView) findViewById(R.id.tab3);
        meIcon = (ImageView) findViewById(R.id.tab4);

        designLabel = (TextView) findViewById(R.id.txt_design);
        findLabel = (TextView) findViewById(R.id.txt_find);
        chatLabel = (TextView) findViewById(R.id.txt_chat);
        meLabel = (TextView) findViewById(R.id.txt_my);

        // All four tabs share this fragment as their click listener; onClick tells them apart by
        // view id.
        designTab.setOnClickListener(this);
        findTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        meTab.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the fragment is not resumed are dropped, so no tab change or
        // listener call happens then.
        if (this.isResumed() == false) {
            return;
        }
        switch (v.getId()) {
        case R.id.tab_layout1:
            // Clicking the active tab only reports a reselect and keeps the current styling.
            if (curTabIndex == 0) {
                if (listener != null) {
                    listener.onTabReselected(curTabIndex);
                }
                return;
            }
            // The old tab is restyled and reported as unselected before curTabIndex changes.
            // TabManager then still sees the outgoing fragment as current when it forwards
            // onTabUnselected.
            showTabNormal(curTabIndex);
            if (listener != null) {
                listener.onTabUnselected(curTabIndex);
            }
            curTabIndex = 0;
            break;
        case R.id.tab_layout2:
            if (curTabIndex == 1) {
                if (listener != null) {
                    listener.onTabReselected(curTabIndex);
                }
                return;
            }
            showTabNormal(curTabIndex);
            if (listener != null) {
                listener.onTabUnselected(curTabIndex);
            }
            curTabIndex = 1;
            break;
        case R.id.tab_layout3:
            if (curTabIndex == 2) {
                if (listener != null) {
                    listener.onTabReselected(curTabIndex);
                }
                return;
            }
            showTabNormal(curTabIndex);
            if (listener != null) {
                listener.onTabUnselected(curTabIndex);
            }
            curTabIndex = 2;
            break;
        case R.id.tab_layout4:
            if (curTabIndex == 3) {
                if (listener != null) {
                    listener.onTabReselected(curTabIndex);
                }
                return;
            }
            showTabNormal(curTabIndex);
            if (listener != null) {
                listener.onTabUnselected(curTabIndex);
            }
            curTabIndex = 3;
            break;

        default:
            break;
        }
        // Reached after a switch. For example, from index 1 a click on tab_layout3 gives
        // onTabUnselected(1), then onTabSelected(2), then the pressed icon and black label on
        // index 2.
        if (listener != null) {
            listener.onTabSelected(curTabIndex);
        }

        showTabSelected(curTabIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume picks a default; later resumes keep the chosen tab. Starting from
        // -1 this sends onTabUnselected(-1) and then onTabSelected(0).
        if (curTabIndex == -1) {
            setCurTabIndex(0);
        }

    }

    /**
     * 设置当前激活的tab下标
     * @param index 需要激活tab的下标
     */
    public void setCurTabIndex(int index) {
        // Unlike onClick, this has no resumed check and accepts any index; an index outside 0 to 3
        // still reaches the listener, but no tab gets the selected styling.
        if (curTabIndex == index) {
            if (listener != null) {
                listener.onTabReselected(index);
            }
            return;
        }
        showTabNormal(curTabIndex);
        if (listener != null) {
            listener.onTabUnselected(curTabIndex);
        }
        curTabIndex = index;
        if (listener != null) {
            listener.onTabSelected(curTabIndex);
        }

        showTabSelected(curTabIndex);
    }

    /**
     * 监听tab选中下标状态变化
     */
    public void setOnTabClickListener(OnTabChangeListener listener) {
        this.listener = listener;
    }
}
