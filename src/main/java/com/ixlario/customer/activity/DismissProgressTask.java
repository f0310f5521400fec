package com.ixlario.customer.activity;

import com.ixlario.customer.util.DialogUtil;

/**
 * Posted from ChatLoginListener's error paths. The callback field is not read.
 */
class DismissProgressTask implements Runnable {
    final ChatLoginListener callback;

    DismissProgressTask(ChatLoginListener chatloginlistener) {
        callback = chatloginlistener;
    }

    public void run() {
        DialogUtil.dismissProgressDialog();
    }
}
