/*
 * Backs a list of Chiefman entries, where each row shows a round head image loaded through the
 * shared ImageLoader, a nickname, an area-and-quality line and a reason text. setData installs the
 * list and addData appends to it, so setData has to run first. getCount reports 0 until then. Each
 * row view is inflated once and then reused through the ChiefmanViewHolder kept in its tag.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.DesignerInfo.Chiefman;
import com.ixlario.customer.util.ImageUrlResizer;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ChiefmanAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setData runs. It holds the caller's list itself rather than a copy, so later
     * setData and addData calls change that same list.
     */
    private List<Chiefman> chiefmen;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    public ChiefmanAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // One option set serves every row. The default2x drawable stands in for empty, loading and
        // failed images. resetViewBeforeLoading clears a reused view, so it doesn't show the
        // previous row's head while the new one loads. RGB_565 decodes at 2 bytes per pixel with
        // no alpha.
        displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default2x)
            .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x)
            .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .build();
    }

    /**
     * Appends to the held list, so setData must have run first. It then empties the list passed
     * in, so a caller that keeps that list finds it empty afterwards.
     */
    public void addData(List<Chiefman> chiefmen) {
        if (null != chiefmen) {
            this.chiefmen.addAll(chiefmen);
            chiefmen.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return chiefmen == null ? 0 : chiefmen.size();
    }

    @Override
    public Chiefman getItem(int position) {
        return chiefmen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row keeps its holder in the view tag, so findViewById runs only once per row view.
        // The border is set there too, because it is the same for every row.
        ChiefmanViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_item_desig_worker, parent, false);
            holder = new ChiefmanViewHolder();
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_worker_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_worker_adress);
            holder.recommendText = (TextView) convertView.findViewById(R.id.tv_worker_recommend);

            holder.headImage.setBorderWidth(5);
            holder.headImage.setBorderColor(Color.TRANSPARENT);
            convertView.setTag(holder);
        } else {
            holder = (ChiefmanViewHolder) convertView.getTag();
        }

        Chiefman chiefman = getItem(position);
        // The head URL passes through ImageUrlResizer.getUrlSize before loading. A reused
        // convertView may still show an earlier position's head until the reset in displayOptions
        // takes effect.
        ImageLoader.getInstance().displayImage(ImageUrlResizer.getUrlSize(chiefman.headimg), holder.headImage, displayOptions);
        holder.nameText.setText(chiefman.nickname);
        StringBuilder builder = new StringBuilder();

        // Quality is appended right after the area and is followed by the years-of-experience
        // suffix. For example, area "A" and quality "5" render as "A 5" plus that suffix.
        builder.append(chiefman.area).append(" ");
        builder.append(chiefman.quality);
        holder.addressText.setText(builder.toString()+"年工作经验");

        // The builder is emptied and reused for the reason text. setText takes the builder itself
        // as its CharSequence.
        builder.delete(0, builder.length());
        builder.append(chiefman.reason);
        holder.recommendText.setText(builder);

        return convertView;
    }

    /**
     * Ignores null. Clears the previously held list before switching to the new one, so a caller
     * still holding the old list sees it emptied. Passing the list that is already held clears it
     * before it is stored.
     */
    public void setData(List<Chiefman> chiefmen) {
        if (null != chiefmen) {
            if (null != this.chiefmen)
                this.chiefmen.clear();

            this.chiefmen = chiefmen;
            this.notifyDataSetChanged();
        }
    }

    class ChiefmanViewHolder {
        CircleImageView headImage;
        TextView nameText;
        TextView addressText;
        TextView recommendText;
    }
}
