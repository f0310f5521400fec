/*
 * Receives image loader events for Tab2_1. For each image that finishes loading, it wraps the
 * bitmap in a PhotoStackItem and adds it to the tab's photoStackAdapter. Start, failure and
 * cancellation events are ignored, so an image that fails to load never appears in the stack.
 */
package com.ixlario.customer.activity.tab;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.ixlario.customer.view.photostack.model.PhotoStackItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PhotoLoadingListener implements ImageLoadingListener {

    final Tab2_1 tab;

    PhotoLoadingListener(Tab2_1 tab) {
        this.tab = tab;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {

    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason reason) {

    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        // The title number is photoStackItems.size() at the moment the load completes, e.g. "Title3"
        // when three items are held.
        tab.photoStackAdapter.add(new PhotoStackItem("Title"
                + tab.photoStackItems.size(), "Description goes here", loadedImage));
        Log.i("TAG", "图片添加");
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {

    }
}
