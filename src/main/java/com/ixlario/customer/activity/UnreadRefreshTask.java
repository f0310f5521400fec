/*
 * Refreshes MainActivity's unread count. If the chat-history tab is the one showing, it also
 * reloads that tab's list.
 */
package com.ixlario.customer.activity;

import com.ixlario.customer.activity.tab.Tab3;

class UnreadRefreshTask implements Runnable {
    final MainActivity activity;

    UnreadRefreshTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        activity.updateUnreadLabel();
        // tab 2 is the chat history tab
        if (activity.tabFragment.getCurTabIndex() == 2) {
            Tab3 chatallhistoryfragment = (Tab3) activity
                    .getTabManager().getFragmentFromIndex(2);
            // When no fragment comes back for index 2, the list refresh is skipped; the unread
            // label has already been updated.
            if (chatallhistoryfragment != null) {
                chatallhistoryfragment.onRefresh();
            }
        }
    }
}
