/*
 * Pull-to-refresh listener for DesignFragment: a pull reloads the order through requestData, and
 * load-more does nothing.
 */
package com.ixlario.customer.Fragment;

import com.base.view.listener.OnListViewListener;

class DesignRefreshListener implements OnListViewListener {

    final DesignFragment fragment;

    DesignRefreshListener(DesignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestData();
    }

    @Override
    public void onLoadMore() {
    }
}
