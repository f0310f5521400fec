/*
 * Keeps pile as an ordering of adapter positions, with index 0 on top, and rebuilds the child
 * views from it after every change. The data observer pushes newly added positions on top.
 * setAdapter clears the pile and replays the observer so that every existing item goes in.
 * turnPage rotates the top position to the bottom, rebuilds the views, and animates the old top
 * card off one side before removing it.
 */
package com.ixlario.customer.view.photostack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片堆：适配器的照片叠成一摞，后加入的压在最上面，最上面的三张可见（越靠下越窄）。
 * turnPage把最上面一张向左或向右甩出，放到这一摞的最下面。
 */
public class PhotoStack extends FrameLayout {

    /** 同时画出的张数 */
    private static final int SHOWN = 3;
    /** 每往下一张，两边各缩进的像素 */
    private static final int OFFSET = 10;

    private PhotoStackAdapter adapter;
    /** 这一摞中各照片在适配器中的位置，0为最上面 */
    private final List<Integer> pile = new ArrayList<Integer>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // 新加入的照片压到最上面
            for (int position = pile.size(); position < adapter.getCount(); position++) {
                pile.add(0, position);
            }
            layoutCards();
        }
    };

    public PhotoStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PhotoStackAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Positions from the old adapter do not belong to the new one.
        pile.clear();
        adapter.registerDataSetObserver(observer);
        observer.onChanged();
    }

    /** 翻过最上面一张：toLeft为true向左甩出，否则向右 */
    public void turnPage(boolean toLeft) {
        if (pile.isEmpty()) {
            return;
        }
        // layoutCards adds the top card last, so it is the child at index min(SHOWN, size) - 1. It
        // is taken here before the rebuild removes all views.
        final View thrown = getChildAt(Math.min(SHOWN, pile.size()) - 1);
        pile.add(pile.remove(0));
        layoutCards();
        // Added again after the rebuild so the outgoing card draws above the new stack while it
        // slides away.
        addView(thrown);
        thrown.animate().translationX(toLeft ? -getWidth() : getWidth()).setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(thrown);
                    }
                });
    }

    private void layoutCards() {
        removeAllViews();
        // Cards are added from the bottom up so the top card, k = 0, is drawn last.
        for (int k = Math.min(SHOWN, pile.size()) - 1; k >= 0; k--) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Card k is inset OFFSET*k on both sides, so lower cards are narrower, and it has a
            // bottom margin of OFFSET*(SHOWN-1-k), so lower cards reach further down. With three
            // cards, the top card has a bottom margin of 20, and the lowest has side insets of 20
            // and no bottom margin.
            params.setMargins(OFFSET * k, 0, OFFSET * k, OFFSET * (SHOWN - 1 - k));
            addView(adapter.getView(pile.get(k), null, this), params);
        }
    }
}
