/*
 * Shows an array of filter labels as text rows and tracks one selected index. The selected row is
 * drawn in rede8362a and the others in gray1_666666. A tap reports the row index to
 * OnItemClickListener, then marks that row selected and redraws. clear() drops the selection. The
 * listener must be set before any tap.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.util.LogUtil;

public class GiftFilterAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private String[] items;
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private int color;
    /**
     * -1 means nothing is selected, since no row index matches it.
     */
    private int selectedPosition = -1;

    public GiftFilterAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        color = this.context.getResources().getColor(R.color.rede8362a);
    }

    public void clear() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_item_gift_filter, parent, false);
            holder = new FilterViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.txt_gift_filter);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        String item = getItem(position);
        holder.textView.setText(item);
        // The row index rides on the TextView's tag for onClick. The tag and text color are set on
        // every bind because convertView may come from another position.
        holder.textView.setTag(position);
        holder.textView.setOnClickListener(this);
        if (position == selectedPosition)
            holder.textView.setTextColor(context.getResources().getColor(R.color.rede8362a));
        else
            holder.textView.setTextColor(context.getResources().getColor(R.color.gray1_666666));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before selectedPosition changes, so the previous selection is still
        // stored during the callback. Afterwards the tapped row turns rede8362a.
        listener.onItemClick((Integer) v.getTag());
        selectedPosition = (Integer) v.getTag();
        notifyDataSetChanged();
        LogUtil.d("LogUtil", "onClick = " + v.getTag());

    }

    /**
     * Null is ignored. selectedPosition is kept, so if index 2 was selected it stays highlighted
     * in the new array when that index exists.
     */
    public void setData(String[] items) {
        if (null != items) {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    public void setFilterOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class FilterViewHolder {

        public TextView textView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
