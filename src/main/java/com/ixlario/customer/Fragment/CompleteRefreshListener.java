package com.ixlario.customer.Fragment;

import com.base.view.listener.OnListViewListener;

/**
 * Each pull calls n_requestData and then n_resetPullState at once, without waiting for the reply.
 * Load-more does nothing.
 */
class CompleteRefreshListener implements OnListViewListener {

    final CompleteFragment fragment;

    CompleteRefreshListener(CompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.n_requestData();
        fragment.n_resetPullState();
    }

    @Override
    public void onLoadMore() {
    }

}
