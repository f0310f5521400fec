/*
 * Click handler with an empty body: pressing the button runs no code of its own, and the held
 * fragment is never read.
 */
package com.ixlario.customer.Fragment;

import android.content.DialogInterface;

class DesignDialogCancelListener implements DialogInterface.OnClickListener {
    final DesignFragment fragment;

    DesignDialogCancelListener(DesignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
