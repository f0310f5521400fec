/*
 * Shows an image that is first scaled to fit the view and centered, and lets a double tap zoom it
 * in by 2.5 or back to the fit. The shared matrix holds the image transform. fitImage resets it
 * whenever the drawable or the measured size changes. zoom scales it about the tap point, and
 * fixTranslation then pulls it back within bounds. saveScale holds the zoom relative to the fitted
 * size, so the current content size is always origWidth or origHeight times saveScale.
 */
package com.ixlario.customer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按控件大小居中放下，双击放大/还原，放大后可拖动
 */
public class TouchImageView extends ImageView {
    /**
     * Double-tap zoom factor, relative to the fitted size rather than to the drawable's own size.
     */
    private static final float ZOOM = 2.5f;

    GestureDetector gestureDetector;
    PointF last = new PointF();
    PointF start = new PointF();
    int mode;
    Matrix matrix = new Matrix();
    float viewWidth, viewHeight, origWidth, origHeight;
    /**
     * Zoom relative to the fitted image, where 1 means fitted; fitImage resets it to 1.
     */
    float saveScale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, multiplying by 1/saveScale returns exactly to 1; for example,
                // saveScale 2.5 gives a factor of 0.4. Otherwise the image zooms by 2.5 around the
                // tapped point.
                zoom(saveScale > 1f ? 1f / saveScale : ZOOM, e.getX(), e.getY());
                return true;
            }
        });
        setOnTouchListener(new ImageTouchListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refits only when the size really changes, so a re-measure at the same size keeps the
        // user's zoom and position.
        if (viewWidth != getMeasuredWidth() || viewHeight != getMeasuredHeight()) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            fitImage();
        }
    }

    /** 图片整张放进控件并居中，缩放还原 */
    private void fitImage() {
        Drawable d = getDrawable();
        // Without a drawable size or a view size no scale can be computed; onMeasure calls this
        // again once the view has a size.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The smaller ratio keeps the whole image visible. For example, 1000x500 in a 500x500 view
        // gives 0.5, a fitted size of 500x250, and a vertical offset of 125.
        float scale = Math.min(viewWidth / d.getIntrinsicWidth(), viewHeight / d.getIntrinsicHeight());
        origWidth = d.getIntrinsicWidth() * scale;
        origHeight = d.getIntrinsicHeight() * scale;
        saveScale = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float x, float y) {
        saveScale *= factor;
        // Scaling about (x, y) keeps the tapped point fixed on screen.
        matrix.postScale(factor, factor, x, y);
        // Runs before setImageMatrix so the matrix that is shown is already within bounds,
        // including after a zoom-out near an edge.
        fixTranslation();
        setImageMatrix(matrix);
    }

    /** 内容比控件小时不能拖动 */
    float getDragTranslation(float delta, float viewSize, float contentSize) {
        // Returns 0 whenever the content fits in the view, so the image cannot move along that
        // axis.
        return contentSize <= viewSize ? 0 : delta;
    }

    /** 拖过头时拉回：小图留在控件内，大图不露出边外的空白 */
    void fixTranslation() {
        float[] m = new float[9];
        matrix.getValues(m);
        // MTRANS_X is the image's left edge in view coordinates, and the content width is the
        // fitted width times the current zoom.
        float fixX = getFixTranslation(m[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
        float fixY = getFixTranslation(m[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    private float getFixTranslation(float trans, float viewSize, float contentSize) {
        // Allowed range for the left or top edge. Content larger than the view gets [view -
        // content, 0], so no gap shows; smaller content gets [0, view - content], so it stays
        // inside. For example, view 500 and content 1250 give [-750, 0], and a translation of -800
        // gets a correction of +50.
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        if (trans < min) {
            return min - trans;
        }
        if (trans > max) {
            return max - trans;
        }
        return 0;
    }
}
