/*
 * Dialog click handler that does nothing; it keeps the fragment reference but never uses it, so a
 * press changes no state.
 */
package com.ixlario.customer.Fragment;

import android.content.DialogInterface;

class DesignDialogNoopListener implements DialogInterface.OnClickListener {

    final DesignFragment fragment;

    DesignDialogNoopListener(DesignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }

}
