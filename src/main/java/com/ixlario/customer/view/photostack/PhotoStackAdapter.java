/*
 * Wraps a list owned by the caller and builds a new ImageView for each position. Each card crops
 * its image to fill, has a white padded frame, and uses the title as its content description. add
 * appends to the list and notifies observers, which is how PhotoStack learns to push the new item
 * on top.
 */
package com.ixlario.customer.view.photostack;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlario.customer.view.photostack.model.PhotoStackItem;

import java.util.List;

/**
 * 照片堆的适配器：每张照片画成一张白边卡片。add()加到调用者给的列表末尾并通知照片堆
 */
public class PhotoStackAdapter extends BaseAdapter {

    private final Context context;
    private final List<PhotoStackItem> items;

    public PhotoStackAdapter(Context context, List<PhotoStackItem> items) {
        this.context = context;
        this.items = items;
    }

    public void add(PhotoStackItem item) {
        // The list belongs to the caller, so the caller sees the addition too; changes made
        // directly to the list do not notify the stack.
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PhotoStackItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call builds a fresh card, and PhotoStack passes null
        // anyway.
        ImageView card = new ImageView(context);
        card.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.setBackgroundColor(Color.WHITE);
        // The 8-pixel padding lets the white background show as a frame around the image.
        card.setPadding(8, 8, 8, 8);
        card.setImageDrawable(getItem(position).image);
        card.setContentDescription(getItem(position).title);
        return card;
    }
}
