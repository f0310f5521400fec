/*
 * Dialog button handler that closes the dialog, clears MainActivity's conflictDialogBuilder,
 * finishes MainActivity and opens SignActivity.
 */
package com.ixlario.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LogoutClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.conflictDialogBuilder = null;
        activity.finish();
        // The activity is still a valid Context here, because finish() only schedules its
        // teardown.
        activity.startActivity(new Intent(activity, SignActivity.class));
    }
}
