/*
 * Dialog button handler that dials phoneNumber: it starts an ACTION_CALL intent for a tel: URI
 * through the fragment, so the call starts directly and needs the CALL_PHONE permission.
 */
package com.ixlario.customer.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements DialogInterface.OnClickListener {

    final DesignFragment fragment;
    final String phoneNumber;

    CallPhoneListener(DesignFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // 拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        fragment.startActivity(intent);
    }

}
