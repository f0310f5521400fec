/*
 * Draws a header TextView over the top of the list, after its rows. The list never updates the
 * header on its own. A caller passes the first visible position to configureHeaderView, and the
 * adapter, if it implements PinnedHeaderProvider, decides whether the header shows and fills in
 * its text. The header is never added as a child, so it is measured and laid out here by hand.
 * dispatchDraw paints it whenever the last configure call left it visible.
 */
package com.ixlario.customer.view.pinnedhead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlario.customer.R;

/**
 * 顶部固定分组标题的列表：标题是id为txt_letter的TextView，由适配器（PinnedHeaderProvider）设置文字
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Implemented by the adapter; setAdapter picks it up.
     */
    public interface PinnedHeaderProvider {
        /** 不显示 */
        int PINNED_HEADER_GONE = 0;
        /** 被下一组的标题推上去 */
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderProvider provider;
    private final TextView header;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setId(R.id.txt_letter);
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setBackgroundColor(Color.parseColor("#EEEEEE"));
        header.setTextColor(Color.parseColor("#333333"));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad / 2, pad, pad / 2);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter clears the provider, so configureHeaderView then does nothing.
        provider = adapter instanceof PinnedHeaderProvider ? (PinnedHeaderProvider) adapter : null;
    }

    /** 按第一个可见行更新顶部标题 */
    public void configureHeaderView(int position) {
        if (provider == null) {
            return;
        }
        int state = provider.getPinnedHeaderState(position);
        // Any state other than GONE shows the header; only PUSHED_UP moves it.
        headerVisible = state != PinnedHeaderProvider.PINNED_HEADER_GONE;
        if (!headerVisible) {
            return;
        }
        // Alpha is always passed as fully opaque, 255.
        provider.configurePinnedHeader(header, position, 255);
        measureHeader();
        int height = header.getMeasuredHeight();
        int top = 0;
        View first = getChildAt(0);
        // While pushed up, the header's bottom follows the bottom of the first visible row. For
        // example, a header height of 40 and a row bottom of 25 put the header's top at -15,
        // partly above the list.
        if (state == PinnedHeaderProvider.PINNED_HEADER_PUSHED_UP && first != null && first.getBottom() < height) {
            top = first.getBottom() - height;
        }
        header.layout(0, top, getWidth(), top + height);
        invalidate();
    }

    private void measureHeader() {
        // Uses the list's exact width and an unbounded height, so the header takes whatever height
        // its text needs.
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it covers whatever row lies beneath it.
            drawChild(canvas, header, getDrawingTime());
        }
    }
}
