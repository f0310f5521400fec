/*
 * Mutable pair of floats, filled by MetaDataUtil.getPictureSize with an image's width (x) and
 * height (y).
 */
package com.ixlario.customer.data;

/**
 * 图片宽高
 */
public class PointF2 {
    public float x;
    public float y;

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
