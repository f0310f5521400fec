// Stand-in for the outside pull list's listener (com.base.view.listener): another name of
// AbOnListViewListener, which AbPullListView.setAbOnListViewListener takes.
package com.base.view.listener;

public interface PullLoadListener extends AbOnListViewListener {
}
