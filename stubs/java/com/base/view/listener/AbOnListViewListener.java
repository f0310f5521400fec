// Stand-in for the outside pull list's listener (com.base.view.listener): AbPullListView calls
// onRefresh on a pull of its header and onLoadMore from its footer.
package com.base.view.listener;

public interface AbOnListViewListener {
    void onRefresh();

    void onLoadMore();
}
