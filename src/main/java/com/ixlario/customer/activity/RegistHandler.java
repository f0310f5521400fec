/*
 * Handles registration-screen messages on the thread that created it. Message 1 opens
 * PerfectdataActivity and finishes registration, and message 2 updates the resend countdown.
 */
package com.ixlario.customer.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RegistHandler extends Handler {
    final RegistActivity activity;

    RegistHandler(RegistActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            return;
        case 1:
            Intent intent = new Intent(this.activity, PerfectdataActivity.class);
            this.activity.startActivityForResult(intent, 14);
            this.activity.finish();
            return;
        // Case 2 has no body, so it falls out of the switch to the countdown update below; every
        // other code has already returned.
        case 2:
        }
        this.activity.timeCodeText.setText(this.activity.countdown + "");
        if (this.activity.countdown == 0) {
            this.activity.timeCodeText.setText(this.activity.sendCodeLabel);
            this.activity.bindListeners();
        }
    }

}
