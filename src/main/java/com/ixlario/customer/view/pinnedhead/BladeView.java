/*
 * Draws the 26 letters A to Z in equal vertical cells and turns touches into letter selections.
 * onTouchEvent maps the touch height to a cell, highlights it, and reports each new letter once to
 * the listener as the finger moves. Up or cancel clears the highlight and the shaded background.
 * current is shared by touch handling and drawing.
 */
package com.ixlario.customer.view.pinnedhead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧的A-Z字母条：按下或滑到某个字母时通知BladeItemClickListener
 */
public class BladeView extends View {

    public interface BladeItemClickListener {
        void onItemClick(String letter);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BladeItemClickListener listener;
    /**
     * Index of the highlighted letter, or -1 when none is highlighted.
     */
    private int current = -1;

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnItemClickListener(BladeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == current ? Color.parseColor("#E8362A") : Color.parseColor("#666666"));
            // Places the baseline at 80% of the cell height so each letter sits within its own
            // cell.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.parseColor("#22000000"));
            // For example, a height of 520 gives cells of 20, and y = 45 gives index 2, which is
            // C. Touches dragged past either end give indices out of range and are ignored.
            int index = (int) (event.getY() / getHeight() * LETTERS.length());
            // Only a change of letter notifies the listener, so moving within one cell does not
            // repeat the callback.
            if (index >= 0 && index < LETTERS.length() && index != current) {
                current = index;
                if (listener != null) {
                    listener.onItemClick(LETTERS.substring(index, index + 1));
                }
            }
        }
        invalidate();
        // Consuming the down event keeps the move and up events coming to this view.
        return true;
    }
}
