/*
 * Adapter that shows a fixed string array as a list of single TextView rows. It uses each array
 * index as the row id and reuses inflated rows through a holder stored in the view tag.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.customer.R;

public class TextItemAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public TextItemAdapter(Context context, String[] items) {
        this.context = context;
        // Keeps the caller's array reference, which must be non-null because getCount reads its
        // length directly.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (null == convertView) {
            // Inflated without a parent, so the root's layout_* attributes in text_item are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.text_item, null);
            holder = new ItemHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row always shows the string at its new
        // position.
        holder.text.setText(items[position]);
        return convertView;
    }

    static class ItemHolder {
        TextView text;
    }
}
