/*
 * Records the tapped row of a city list by copying the matching entry from the activity's
 * addresses array into its selectedCity field.
 */
package com.ixlario.customer.activity;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityActivity activity;

	CityItemClickListener(CityActivity cityActivity) {
		activity = cityActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedCity = activity.addresses[position];
	}
}
