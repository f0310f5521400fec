/*
 * Reports a tapped style row to the StylePopView's StyleListener, using the 0-based row index as
 * the code and the name from the same array the adapter shows.
 */
package com.ixlario.customer.view;

import com.ixlario.customer.adapter.GiftFilterAdapter;
import com.ixlario.customer.util.LogUtil;

class StyleItemClickListener implements GiftFilterAdapter.OnItemClickListener{
    final StylePopView owner;
    final String[] items;
    StyleItemClickListener(StylePopView owner,String[] items){
        this.owner = owner;
        this.items = items;
    }
    @Override
    public void onItemClick(int position) {
        LogUtil.d("LogUtil", "onItemClick = " + position);
        // Unlike the city list, row 0 here is sent as code "0".
        owner.listener.asStyle(position+"", items[position]);
    }
}
