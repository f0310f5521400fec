/*
 * Builds one ImageView per photo of the owning activity when the pager asks for it. Each view
 * shows a placeholder until ImageLoader fills it from the photo's path, and it is removed again
 * when the pager discards the page. The activity is each image's click listener, which opens the
 * large view.
 */
package com.ixlario.customer.view.photoselector.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlario.customer.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预览页的每一页是一张图片
 */
class PhotoPagerAdapter extends PagerAdapter {
    final BasePhotoPreviewActivity activity;

    PhotoPagerAdapter(BasePhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Placeholder shown until the loader sets the real image.
        image.setImageResource(R.drawable.default2x);
        image.setOnClickListener(activity);
        // The view is added to the container before it is returned, and isViewFromObject then
        // matches the page to it by identity.
        container.addView(image);
        ImageLoader.getInstance().displayImage(activity.photos.get(position).getOriginalPath(), image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
