/*
 * Lists favorited WorkInfo entries in the same row style as the work lists, and adds a collect
 * icon per row. The adapter handles clicks for two views in each row. The collect icon carries
 * work_id and its position and hands both to OnRemoveCollectListener. The head image carries
 * user_id and designer_photo and opens DesignerDetailsActivity. setData stores the list without
 * notifying, so the caller triggers the redraw.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class FavoriteAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;

    private List<WorkInfo> works;
    /**
     * Used by onClick without a null check, so it must be set before a collect icon can be tapped.
     */
    private OnRemoveCollectListener removeListener;
    private DisplayImageOptions displayOptions;

    public FavoriteAdapter(Context context) {
        this.context = context;
        // default2x covers empty, loading and failed images. A reused view is reset before each
        // load. The fade displayer runs with a 0 ms duration.
        displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default2x)
            .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x)
            .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(0))
            .build();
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
        // Requires setData to have run. getCount reports 0 before that, so the list does not ask
        // for positions earlier.
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;
        if (null == convertView) {
            // Inflated with a null parent, so the layout root's XML layout parameters are not
            // applied. The holder keeps its views for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_favorites, null);
            holder = new FavoriteViewHolder();
            holder.addressText = (TextView) convertView.findViewById(R.id.designer_irem_address);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.designer_irem_head);
            holder.workNameText = (TextView) convertView.findViewById(R.id.designer_irem_mater);
            holder.sizeText = (TextView) convertView.findViewById(R.id.designer_irem_meter);
            holder.styleText = (TextView) convertView.findViewById(R.id.designer_irem_style);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.designer_item_img);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.img_collect);
            holder.addressIcon = (ImageView) convertView.findViewById(R.id.address_icon);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.designer_item_tag);

            holder.headImage.setBorderColor(Color.parseColor("#44ffffff"));
            holder.headImage.setBorderWidth(5);

            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        WorkInfo data = getItem(position);
        String address;
        // For example, community "A" and bedroom_name "B" give "A·B", with no spaces around the
        // dot. With no community, only bedroom_name shows and addressIcon is hidden.
        if (TextUtils.isEmpty(data.community)) {
            holder.addressIcon.setVisibility(View.GONE);
            address = data.bedroom_name;
        } else {
            holder.addressIcon.setVisibility(View.VISIBLE);
            address = data.community+"·"+data.bedroom_name;
        }
        holder.addressText.setText(address);
        holder.workNameText.setText(data.work_name);

        // The size line is always shown here. For example, "90" gives "90" followed by the
        // square_m2 string.
        holder.sizeText.setText(data.size + context.getString(R.string.square_m2));
        holder.styleText.setText(data.style);
        // The collect icon's plain tag holds work_id, and its 0xAA000000 tag holds the adapter
        // position at bind time. onClick passes both to onRemove.
        holder.collectIcon.setOnClickListener(this);
        holder.collectIcon.setTag(data.work_id);
        holder.collectIcon.setTag(0xAA000000, position);
        // An empty URL sets default2x directly, so a reused row doesn't keep its previous images.
        if (!TextUtils.isEmpty(data.designer_photo))
            ImageLoader.getInstance().displayImage(data.designer_photo, holder.headImage, displayOptions);
        else
            holder.headImage.setImageResource(R.drawable.default2x);
        if (!TextUtils.isEmpty(data.cover_img))
            ImageLoader.getInstance().displayImage(data.cover_img, holder.coverImage, displayOptions);
        else
            holder.coverImage.setImageResource(R.drawable.default2x);

        // Both head tags are rewritten on every bind, so a reused row opens the designer of its
        // current work.
        holder.headImage.setOnClickListener(this);
        holder.headImage.setTag(data.user_id);
        holder.headImage.setTag(0xAA000000, data.designer_photo);

        // Requires a non-null type. Only "3" shows tagImage.
        if (data.type.equals("3")) {
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class FavoriteViewHolder {
        CircleImageView headImage;
        TextView addressText;
        TextView workNameText;
        TextView sizeText;
        TextView styleText;
        ImageView coverImage;
        ImageView collectIcon;
        ImageView addressIcon;
        ImageView tagImage;
    }

    /**
     * Keeps the caller's list by reference and ignores null. The list view redraws only when the
     * caller notifies it.
     */
    public void setData(List<WorkInfo> works) {
        if (null != works) {
            this.works = works;
        }
    }

    public void setOnRemoveCollectListener(OnRemoveCollectListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(View v) {
        // The same 0xAA000000 key holds an Integer position on the collect icon and a String URL
        // on the head image. Each branch casts it according to which view fired.
        switch (v.getId()) {
            case R.id.img_collect:
                int position = (Integer) v.getTag(0xAA000000);
                removeListener.onRemove((String)v.getTag(), position);
                break;
            case R.id.designer_irem_head:
                openDesignerDetails(DesignerDetailsActivity.class, (String) v.getTag(),
                        (String) v.getTag(0xAA000000));
                LogUtil.d("LogUtil", "DesignAdapter  headImg = " + v.getTag(0xAA000000));
                break;

            default:
                break;
        }
    }

    /**
     * Receives the work_id and row position of a tapped collect icon. The adapter does not remove
     * the entry itself.
     */
    public interface OnRemoveCollectListener {
        void onRemove(String workId, int position);
    }

    /**
     * Puts the designer id and head image URL straight on the intent as "user_id" and "head_img"
     * extras, then starts cls from the adapter's context.
     */
    private void openDesignerDetails(Class cls, String designerId, String headImg) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("user_id",designerId);
        intent.putExtra("head_img",headImg);
        context.startActivity(intent);
    }
}
