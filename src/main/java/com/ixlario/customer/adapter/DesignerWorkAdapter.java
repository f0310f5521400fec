/*
 * Shows WorkInfo entries as rows with a cover image, the designer's round head image, an address
 * line, work name, size and style, plus a tag icon for type "3". setData replaces the list by
 * reference, and addData appends to it once setData has run. The adapter is also the click
 * listener for every head image. getView stores the work's user_id as the view's tag and
 * designer_photo under the 0xAA000000 key. onClick reads both back and starts
 * DesignerDetailsActivity with them as extras.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.finddesigner.DesignerDetailsActivity;
import com.ixlario.customer.db.model.WorkInfo;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class DesignerWorkAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;

    List<WorkInfo> works;

    private DisplayImageOptions displayOptions;

    public DesignerWorkAdapter(Context context) {
        this.context = context;
        // Uses the same placeholder, reset and decode settings as the other adapters here, plus a
        // FadeInBitmapDisplayer with a 0 ms duration.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default2x)
                .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x)
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();
    }

    /**
     * Appends to the held list, which is null until setData runs. Because that list is the one
     * setData received, the caller's list grows too.
     */
    public void addData(List<WorkInfo> data) {
        if (null != data) {
            works.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return works == null ? 0 : works.size();
    }

    public List<WorkInfo> getData() {
        return works;
    }

    @Override
    public WorkInfo getItem(int position) {
        // Returns a fresh empty WorkInfo when no list is set. In that state getCount is 0 anyway.
        return works == null ? new WorkInfo() : works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkViewHolder holder;
        if (null == convertView) {
            // The row is inflated with a null parent, so the list does not apply the layout root's
            // XML layout parameters. The view and its holder are then reused for later positions.
            convertView = LayoutInflater.from(context).inflate(R.layout.designer_listitem, null);
            holder = new WorkViewHolder();
            holder.addressText = (TextView) convertView.findViewById(R.id.designer_irem_address);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.designer_irem_head);
            holder.workNameText = (TextView) convertView.findViewById(R.id.designer_irem_mater);
            holder.meterText = (TextView) convertView.findViewById(R.id.designer_irem_meter);
            holder.styleText = (TextView) convertView.findViewById(R.id.designer_irem_style);
            holder.image = (ImageView) convertView.findViewById(R.id.designer_item_img);
            holder.addressIcon = (ImageView) convertView.findViewById(R.id.address_icon);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.designer_item_tag);

            // #44ffffff is white with an alpha of 0x44 out of 0xff, which makes the head border
            // mostly transparent.
            holder.headImage.setBorderColor(Color.parseColor("#44ffffff"));
            holder.headImage.setBorderWidth(5);

            convertView.setTag(holder);
        } else {
            holder = (WorkViewHolder) convertView.getTag();
        }

        WorkInfo work = getItem(position);
        String address;
        LogUtil.d("LogUtil", "work.commnunity " + work.community);
        LogUtil.d("LogUtil", "work.work_name " + work.work_name);
        // With no community, the address is just bedroom_name and addressIcon is hidden. For
        // example, community "A" and bedroom_name "B" give "A  ·  B".
        if (TextUtils.isEmpty(work.community)) {
            holder.addressIcon.setVisibility(View.GONE);
            address = work.bedroom_name;
        } else {
            holder.addressIcon.setVisibility(View.VISIBLE);
            address = work.community+"  ·  "+work.bedroom_name;
        }

        holder.addressText.setText(address);
        holder.workNameText.setText(work.work_name);
        // An empty size hides meterText. Otherwise it shows, for example, "90" followed by the
        // square_m2 string. Visibility is set in both branches because a reused row may carry the
        // other state.
        if (TextUtils.isEmpty(work.size)) {
            holder.meterText.setVisibility(View.GONE);
        } else {
            holder.meterText.setText(work.size + context.getString(R.string.square_m2));
            holder.meterText.setVisibility(View.VISIBLE);
        }

        holder.styleText.setText(work.style);
        // Without a URL, the default drawable is set directly, which replaces whatever a reused
        // row was showing.
        if (!TextUtils.isEmpty(work.designer_photo))
            ImageLoader.getInstance().displayImage(work.designer_photo, holder.headImage, displayOptions);
        else
            holder.headImage.setImageResource(R.drawable.default2x);
        if (!TextUtils.isEmpty(work.cover_img))
            ImageLoader.getInstance().displayImage(work.cover_img, holder.image, displayOptions);
        else
            holder.image.setImageResource(R.drawable.default2x);
        // Requires type to be non-null. Only the exact string "3" shows tagImage.
        if (work.type.equals("3")) {
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }
        // One adapter instance listens for every row. Both tags are rewritten on each bind, so a
        // reused head view always carries the current row's user_id and designer_photo.
        holder.headImage.setOnClickListener(this);
        holder.headImage.setTag(work.user_id);
        holder.headImage.setTag(0xAA000000, work.designer_photo);

        return convertView;
    }

    static class WorkViewHolder {
        CircleImageView headImage;
        TextView addressText;
        TextView workNameText;
        TextView meterText;
        TextView styleText;
        ImageView image;
        ImageView addressIcon;
        ImageView tagImage;
    }

    public void setData(List<WorkInfo> data) {
        if (null != data) {
            this.works = data;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Launches cls from the adapter's context, with the designer id and head image URL in a Bundle
     * under "user_id" and "head_img".
     */
    private void openDesignerDetails(Class cls, String designerId,
                                     String headImg) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", designerId);
        bundle.putString("head_img", headImg);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Dispatch is by view id, and only the head image id is handled. Both tags are cast to
        // String, matching what getView stored.
        switch (v.getId()) {

            case R.id.designer_irem_head:
                openDesignerDetails(DesignerDetailsActivity.class,
                        (String) v.getTag(), (String) v.getTag(0xAA000000));
                LogUtil.d("LogUtil", "DesignAdapter  headImg = "
                        + v.getTag(0xAA000000));
                break;

            default:
                break;
        }

    }
}
