/*
 * Row-click listener bound to a SearchDesign; onItemClick takes no action for any row.
 */
package com.ixlario.customer.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements
        android.widget.AdapterView.OnItemClickListener
{
    final SearchDesign design;

    SearchItemClickListener(SearchDesign searchdesign)
    {
        design = searchdesign;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
    }
}
