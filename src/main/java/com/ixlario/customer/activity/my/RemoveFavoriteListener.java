/*
 * When the user confirms removal, drops the favorite at the saved position from the adapter's list
 * right away, then asks the server to cancel it by work id.
 */
package com.ixlario.customer.activity.my;

import android.content.DialogInterface;

class RemoveFavoriteListener implements DialogInterface.OnClickListener {
	final FavoritesActivity activity;
	final int position;
	final String workId;

	RemoveFavoriteListener(FavoritesActivity activity, int position,
			String workId) {
		this.activity = activity;
		this.position = position;
		this.workId = workId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.adapter.getData().remove(position);
		activity.adapter.notifyDataSetChanged();
		activity.cancelCollect(workId);
	}
}
