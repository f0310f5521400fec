/*
 * Shows saved search terms newest first, each with a delete button. The adapter itself listens to
 * every delete button, and each button's tag holds its entry's id, so onClick hands that id to the
 * RemoveListener set by the owner. Removal is left to that listener, and the adapter changes no
 * data itself.
 */
package com.ixlario.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.db.model.SearchHistoryInfo;

import java.util.Collections;
import java.util.List;

/**
 * 描述：搜索历史Adapter
 */
public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<SearchHistoryInfo> searchHistory;
    /**
     * Null until setOnRemoveSearchHistory is called, and delete clicks are ignored until then.
     */
    private RemoveListener listener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return searchHistory == null ? 0 : searchHistory.size();
    }

    @Override
    public SearchHistoryInfo getItem(int position) {
        return searchHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_search_history, parent, false);
            viewHolder = new SearchViewHolder();
            viewHolder.searchText = (TextView) convertView.findViewById(R.id.txt_search_history);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        SearchHistoryInfo item = getItem(position);
        viewHolder.searchText.setText(item.getHistory());
        // One listener serves all rows, and the tag set next tells them apart; it is reset on
        // every bind so a recycled button carries the current row's id.
        viewHolder.deleteButton.setOnClickListener(this);
        viewHolder.deleteButton.setTag(item.get_id());

        return convertView;
    }

    public void setData(List<SearchHistoryInfo> searchHistorys) {
        if (searchHistorys != null) {
            // The list is kept by reference and reversed in place, so the caller's list is
            // reordered too, with [a, b, c] becoming [c, b, a]; a null list is ignored and the old
            // rows stay.
            searchHistory = searchHistorys;
            // 调整顺序
            Collections.reverse(searchHistory);
            notifyDataSetChanged();
        }
    }

    class SearchViewHolder {
        ImageView deleteButton;
        TextView searchText;
    }

    public void setOnRemoveSearchHistory(RemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reads back the row id stored on the button in getView.
        int id = (Integer) v.getTag();
        if (listener != null) {
            listener.onRemove(id);
        }
    }

    public interface RemoveListener {
        void onRemove(int id);
    }
}
