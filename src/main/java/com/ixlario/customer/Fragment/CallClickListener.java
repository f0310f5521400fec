/*
 * Dialog button handler that starts an ACTION_CALL intent for the stored number through the owning
 * RoomFragment. ACTION_CALL places the call directly instead of opening the dialer, so the app
 * needs the CALL_PHONE permission.
 */
package com.ixlario.customer.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener {
    final RoomFragment fragment;
    final String phone;

    CallClickListener(RoomFragment roomFragment, String phone) {
        fragment = roomFragment;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The "tel:" scheme is added here, so phone is expected to hold only the bare number.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        fragment.startActivity(intent);
    }
}
