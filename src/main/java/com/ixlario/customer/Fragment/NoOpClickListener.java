/*
 * Dialog button handler whose onClick does nothing; it holds the RoomFragment passed in but takes
 * no action when pressed.
 */
package com.ixlario.customer.Fragment;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final RoomFragment fragment;

    NoOpClickListener(RoomFragment roomFragment) {
        fragment = roomFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
