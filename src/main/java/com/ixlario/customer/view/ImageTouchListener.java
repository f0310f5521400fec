/*
 * Handles touches on a TouchImageView. Every event goes to the view's gesture detector first; then
 * a one-finger drag pans the image matrix, and a nearly stationary press is turned into a click.
 * It reads and writes the view's last, start, mode and matrix fields, and it applies the matrix
 * and redraws after every event.
 */
package com.ixlario.customer.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener{

    final TouchImageView view;
    ImageTouchListener(TouchImageView view){
        this.view = view;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.gestureDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            // mode 1 means dragging, 0 means idle.
            case MotionEvent.ACTION_DOWN:
                // last holds the previous point, so each move adds only the change since the last
                // event; start keeps the down point for the tap test on release.
                view.last.set(curr);
                view.start.set(view.last);
                view.mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                view.mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (view.mode == 1) {
                    float deltaX = curr.x - view.last.x;
                    float deltaY = curr.y - view.last.y;
                    // The raw deltas pass through getDragTranslation, together with the view size
                    // and the scaled image size, before the translation; fixTranslation then runs
                    // on the updated matrix.
                    float fixTransX = view.getDragTranslation(deltaX, view.viewWidth, view.origWidth * view.saveScale);
                    float fixTransY = view.getDragTranslation(deltaY, view.viewHeight, view.origHeight * view.saveScale);
                    view.matrix.postTranslate(fixTransX, fixTransY);
                    view.fixTranslation();

                    view.last.set(curr.x, curr.y);

                }
                break;
            case MotionEvent.ACTION_UP:
                view.mode = 0;
                int xDiff = (int) Math.abs(curr.x - view.start.x);
                int yDiff = (int) Math.abs(curr.y - view.start.y);
                // 移动距离很小时视为点击
                if ((xDiff < 3) && (yDiff < 3)) {
                    view.performClick();

                }
                break;
        }
        view.setImageMatrix(view.matrix);
        view.invalidate();
        // Returning true consumes every event, so the view keeps receiving the rest of the gesture
        // after ACTION_DOWN.
        return true;
    }
}
