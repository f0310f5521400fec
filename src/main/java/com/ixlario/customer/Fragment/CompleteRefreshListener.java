package com.ixlario.customer.Fragment;

import com.base.view.listener.OnListViewListener;

/**
 * Each pull calls requestData and then resetPullState at once, without waiting for the reply.
 * Load-more does nothing.
 */
class CompleteRefreshListener implements OnListViewListener {

    final CompleteFragment fragment;

    CompleteRefreshListener(CompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestData();
        fragment.resetPullState();
    }

    @Override
    public void onLoadMore() {
    }

}
