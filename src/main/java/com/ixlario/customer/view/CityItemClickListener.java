/*
 * Forwards a tapped row of the city list to the owner's CityListener, passing a 1-based code and
 * the city name at that row.
 */
package com.ixlario.customer.view;

import com.ixlario.customer.adapter.GiftFilterAdapter;
import com.ixlario.customer.util.LogUtil;

class CityItemClickListener implements GiftFilterAdapter.OnItemClickListener {
    final CityCallback owner;

    CityItemClickListener(CityCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        LogUtil.d("LogUtil", "onItemClick = " + position);
        // Position 0 is sent as code "1" together with cities[0].
        owner.owner.listener.asCity((position + 1) + "", owner.owner.cities[position]);

    }
}
