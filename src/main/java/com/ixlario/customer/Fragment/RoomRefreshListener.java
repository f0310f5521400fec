package com.ixlario.customer.Fragment;

import com.base.view.listener.OnListViewListener;

/**
 * A pull reloads the order. RoomInfoCallback ends the refresh on any reply or failure.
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
