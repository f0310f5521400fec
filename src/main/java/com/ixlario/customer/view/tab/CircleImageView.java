/*
 * Draws the image clipped to a circle, with an optional ring border. onDraw first lets ImageView
 * draw the center-cropped image into an offscreen bitmap the size of the view. It then paints a
 * circle that uses that bitmap as a shader, shrunk by the border width, and strokes the border
 * around it.
 */
package com.ixlario.customer.view.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像），可加边框
 */
public class CircleImageView extends ImageView {

    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as an int so onDraw can shrink the image radius by it; it also sets the stroke width.
     */
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (getDrawable() == null || w == 0 || h == 0) {
            return;
        }
        // 先按scaleType画到方形图上，再只取其中的圆
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Drawing into the bitmap rather than onto the view's canvas is what lets the circle take
        // its pixels from it.
        super.onDraw(new Canvas(full));
        imagePaint.setShader(new BitmapShader(full, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The smaller side keeps the circle inside the view; for example, 100x80 gives a radius of
        // 40, and the image circle gets 40 minus the border width.
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth, imagePaint);
        if (borderWidth > 0) {
            // A stroke is centered on its path, so a radius minus half the width puts the ring's
            // outer edge at the view edge and its inner edge at the image's edge.
            canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth / 2f, borderPaint);
        }
    }
}
