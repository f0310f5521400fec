package com.ixlario.customer.Fragment;

import com.base.view.listener.OnListViewListener;

/**
 * A pull reloads the order. On a success reply, updateStatusView ends the refresh.
 */
class RoomRefreshListener implements OnListViewListener {

    final RoomFragment fragment;

    RoomRefreshListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadOrderInfo();
    }

    @Override
    public void onLoadMore() {
    }

}
