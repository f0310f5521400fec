/*
 * Displays NoticeInfo entries as rows showing add_time and content. The list arrives by reference
 * through setData, which ignores null and redraws. Until then getCount is 0, so getItem is never
 * asked. Each row view is inflated once and keeps its views in a NoticeViewHolder stored as its
 * tag.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.db.model.NoticeInfo;
import com.ixlario.customer.view.tab.CircleImageView;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private String headImg;
    private List<NoticeInfo> notices;
    private LayoutInflater inflater;

    public NoticeAdapter(Context context, String headImg) {
        this.context = context;
        this.headImg = headImg;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public NoticeInfo getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (null == convertView) {
            // Inflated against the parent without attaching, so the layout root's layout
            // parameters apply.
            convertView = inflater.inflate(R.layout.list_item_notice, parent, false);
            holder = new NoticeViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_notice_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_notice_content);
            // The head image gets a white border of width 5, only when the row is first created.
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.img_head);
            holder.headImage.setBorderColor(Color.WHITE);
            holder.headImage.setBorderWidth(5);

            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        NoticeInfo item = getItem(position);
        // Only the two text fields are rebound per position. For a reused row these calls replace
        // the previous notice's text.
        holder.timeText.setText(item.add_time);
        holder.contentText.setText(item.content);

        return convertView;
    }

    /**
     * Stores the caller's list itself, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    public void setData(List<NoticeInfo> notices) {
        if (null != notices) {
            this.notices = notices;
            this.notifyDataSetChanged();
        }
    }

    class NoticeViewHolder {
        public TextView timeText;
        public TextView contentText;
        public CircleImageView headImage;
    }
}
