/*
 * Switches the search bar between its empty and typed states as the query text changes.
 */
package com.ixlario.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixlario.customer.R;

class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchactivity) {

        activity = searchactivity;
    }

    public void afterTextChanged(Editable editable) {
        // With any text, the clear button appears and the action reads as search. Deleting the
        // last character hides the button and turns the action back to cancel.
        if (editable.toString().length() > 0) {
            activity.cancelButton.setVisibility(View.VISIBLE);
            activity.searchAction.setText(activity
                    .getString(R.string.search_search));
        } else {
            activity.cancelButton.setVisibility(View.GONE);
            activity.searchAction.setText(activity
                    .getString(R.string.search_cancel));
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
