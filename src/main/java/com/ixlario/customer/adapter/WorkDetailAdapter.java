/*
 * Lists WorkInfo entries as rows with a cover image, a size-and-name line, an address-and-style
 * line, and a type icon shown for type "3". setData installs the caller's list and addData appends
 * to it, so setData comes first. getCount is 0 before that. The cover URL passes through
 * ImageUrlResizer.getUrlSize, then ImageLoader loads it with an option set that shows default2x
 * for empty, loading or failed images.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.db.model.WorkInfo;
import com.ixlario.customer.util.ImageUrlResizer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class WorkDetailAdapter extends BaseAdapter {

    private Context context;
    private List<WorkInfo> works;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    public WorkDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // resetViewBeforeLoading clears a reused cover before the new load. EXACTLY scales the
        // decoded image to the target size, and RGB_565 stores it at 2 bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default2x)
            .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x)
            .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(0))
            .build();
    }

    /**
     * Copies the items in and leaves the caller's list as it was. Appends to the current list, so
     * setData must have run first.
     */
    public void addData(List<WorkInfo> works) {
        if (null != works) {
            this.works.addAll(works);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public WorkInfo getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkDetailViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_item_desig_detail, parent, false);
            holder = new WorkDetailViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.img_work_cover);
            holder.descText = (TextView) convertView.findViewById(R.id.txt_m2_and_discrip);
            holder.addressText = (TextView) convertView.findViewById(R.id.txt_address_and_type);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.img_work_type);

            convertView.setTag(holder);
        } else {
            holder = (WorkDetailViewHolder) convertView.getTag();
        }

        WorkInfo work = getItem(position);

        StringBuilder builder = new StringBuilder();
        // For example, size "90" and work_name "N" give "90㎡    N". The unit here is a literal
        // character, not the square_m2 resource.
        builder.append(work.size).append("㎡").append("    ").append(work.work_name);
        holder.descText.setText(builder.toString());

        builder.delete(0, builder.length());
        // Empty parts are skipped along with their separators. Community "A", bedroom "B" and
        // style "S" give "A · B    S", and with no community the result is "B    S".
        if (!TextUtils.isEmpty(work.community))
            builder.append(work.community).append(" · ");
        if (!TextUtils.isEmpty(work.bedroom_name))
            builder.append(work.bedroom_name).append("    ");
        builder.append(work.style);
        holder.addressText.setText(builder.toString());

        // Requires a non-null type. Only "3" shows typeImage, and both branches set visibility so
        // a reused row loses the other state.
        if (work.type.equals("3")) {
            holder.typeImage.setVisibility(View.VISIBLE);
        } else {
            holder.typeImage.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(ImageUrlResizer.getUrlSize(work.cover_img), holder.coverImage, displayOptions);

        return convertView;
    }

    /**
     * Clears the previously held list, then stores the new one by reference. A caller still
     * holding the old list sees it emptied, and passing the list already held clears it before it
     * is stored.
     */
    public void setData(List<WorkInfo> works) {
        if (null != works) {
            if (null != this.works)
                this.works.clear();

            this.works = works;
            this.notifyDataSetChanged();
        }
    }

    class WorkDetailViewHolder {
        ImageView coverImage;
        TextView descText;
        TextView addressText;
        ImageView typeImage;
    }
}
