/*
 * Immutable title and image for one stack card; the description argument is accepted by both
 * constructors but not stored.
 */
package com.ixlario.customer.view.photostack.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 照片堆中的一张照片：标题与图片（描述不显示）
 */
public class PhotoStackItem {

    public final String title;
    public final Drawable image;

    public PhotoStackItem(String title, String description, Drawable image) {
        this.title = title;
        this.image = image;
    }

    public PhotoStackItem(String title, String description, Bitmap image) {
        // Wraps the bitmap with Resources.getSystem(), so its density comes from the system
        // resources and not from the app's.
        this(title, description, new BitmapDrawable(Resources.getSystem(), image));
    }
}
