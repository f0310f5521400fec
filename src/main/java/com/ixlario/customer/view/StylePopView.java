/*
 * Builds a style-picker view whose rows come from the experm_style string array, and forwards row
 * taps and the close textview to a StyleListener registered through setFilterOnClickListener. The
 * list is filled synchronously inside getView, and each call creates a new adapter, which
 * clearAdapter then acts on.
 */
package com.ixlario.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.adapter.GiftFilterAdapter;

public class StylePopView implements View.OnClickListener {
    private Context context;
    StyleListener listener;
    private GiftFilterAdapter adapter;
    private int color;

    public StylePopView(Context context) {
        this.context = context;
        color = context.getResources().getColor(R.color.rede8362a);
    }

    /**
     * Works only after getView has created the adapter; until then adapter is null.
     */
    public void clearAdapter() {
        adapter.clear();
    }

    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.screening_popwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.gridView);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        // The same array instance goes to both the adapter and the click listener, so a row
        // position always indexes the name shown in that row.
        final String[] items = context.getResources().getStringArray(R.array.experm_style);
        adapter = new GiftFilterAdapter(context, items);
        listView.setAdapter(adapter);
        textView.setOnClickListener(this);
        adapter.setFilterOnItemClickListener(new StyleItemClickListener(this,items));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview:
                // A StyleListener must have been registered before the textview is clicked, since
                // listener is called without a check.
                listener.close();
                break;
        }
    }

    public void setFilterOnClickListener(StyleListener filterListener) {
        this.listener = filterListener;
    }

    public interface StyleListener {
        /** 选择风格 */
        void asStyle(String styleCode, String styleName);
        /** 清除选中状态 */
        void clearFilter();

        void close();
    }
}
