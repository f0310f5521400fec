/*
 * Dialog button handler that wipes the saved search history and refreshes the history list from
 * the database.
 */
package com.ixlario.customer.activity;

import android.content.DialogInterface;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    public void onClick(DialogInterface dialoginterface, int j) {
        activity.searchDao.startWritableDatabase(false);
        activity.searchDao.deleteAll();
        // Reloading after deleteAll keeps the adapter in step with the stored history.
        activity.historyList = activity.loadHistory();
        activity.historyAdapter.setData(activity.historyList);
    }
}
