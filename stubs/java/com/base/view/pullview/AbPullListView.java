// Stand-in for the outside pull-to-refresh list (com.base.view.pullview): a ListView whose own pull
// header is list header 0 and whose load-more footer follows the items; both show only while
// pulled, refreshing or loading. Dragging the list down past
// the header's height and letting go calls onRefresh; letting go of an upward drag, or a scroll that
// stops, with the footer in view, or a tap on the footer, calls onLoadMore.
package com.base.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

    /** Row states: 0 normal, 1 ready (let go to act), 2 refreshing or loading. */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final Header header;
    private final Footer footer;
    private final int touchSlop;
    private AbOnListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    private float downY;
    private float lastY;

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Header(context);
        footer = new Footer(context);
        footer.setOnClickListener(v -> startLoadMore());
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public Header getHeaderView() {
        return header;
    }

    public Footer getFooterView() {
        return footer;
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setState(STATE_NORMAL);
    }

    /** Shows the header as refreshing, without calling onRefresh. */
    public void showHeaderView() {
        refreshing = true;
        header.setState(STATE_LOADING);
        header.setVisibleHeight(header.fullHeight);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setState(STATE_NORMAL);
        header.setVisibleHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setState(STATE_NORMAL);
        footer.setVisibleHeight(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        int pulled = header.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || y > lastY)) {
                    header.setVisibleHeight(Math.max(0, pulled + (int) ((y - lastY) / 2)));
                    header.setState(header.getLayoutParams().height >= header.fullHeight ? STATE_READY : STATE_NORMAL);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && pulled > 0) {
                    if (pulled >= header.fullHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        stopRefresh();
                    }
                } else if (downY - y > touchSlop && footerInView()) {
                    startLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && footerInView()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean footerInView() {
        return footerAdded && getLastVisiblePosition() == getCount() - 1;
    }

    private void startRefresh() {
        refreshing = true;
        header.setState(STATE_LOADING);
        header.setVisibleHeight(header.fullHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        loading = true;
        footer.setState(STATE_LOADING);
        footer.setVisibleHeight(footer.fullHeight);
        listener.onLoadMore();
    }

    /** A row of a progress bar and a text, whose visible height the list sets. */
    static class Row extends LinearLayout {
        final int fullHeight;
        private final ProgressBar progressBar;
        private final TextView textView;
        private final String[] texts;

        Row(Context context, String[] texts) {
            super(context);
            this.texts = texts;
            fullHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            int size = fullHeight / 2;
            addView(progressBar, new LayoutParams(size, size));
            textView = new TextView(context);
            addView(textView);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        public void setState(int state) {
            progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            textView.setText(texts[state]);
        }

        void setVisibleHeight(int height) {
            getLayoutParams().height = height;
            requestLayout();
        }

        /** A ListView measures a row whose height is 0 as unspecified: the row keeps the height set. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY));
        }

        void setProgressBarDrawable(Drawable drawable) {
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    public static class Header extends Row {
        Header(Context context) {
            super(context, new String[]{"下拉刷新", "松开刷新", "正在刷新..."});
        }

        public void setHeaderProgressBarDrawable(Drawable drawable) {
            setProgressBarDrawable(drawable);
        }
    }

    public static class Footer extends Row {
        Footer(Context context) {
            super(context, new String[]{"加载更多", "松开加载更多", "正在加载..."});
        }

        public void setFooterProgressBarDrawable(Drawable drawable) {
            setProgressBarDrawable(drawable);
        }

        public void show() {
            setVisibleHeight(fullHeight);
        }
    }
}
