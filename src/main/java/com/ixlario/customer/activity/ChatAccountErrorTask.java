/*
 * Runs on the UI thread after chat account creation fails. It closes the progress dialog if the
 * activity is not finishing, logs the chat SDK's error code, and still moves on to MainActivity.
 */
package com.ixlario.customer.activity;

import com.easemob.exceptions.EaseMobException;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.LogUtil;

class ChatAccountErrorTask implements Runnable {
    final ChatAccountRegisterTask task;
    final EaseMobException error;

    ChatAccountErrorTask(ChatAccountRegisterTask chataccountregistertask,
            EaseMobException exception) {
        task = chataccountregistertask;
        error = exception;
    }

    public void run() {
        if (!task.activity.isFinishing()) {
            DialogUtil.dismissProgressDialog();
        }
        LogUtil.d("LogUtil",
                (new StringBuilder("errorCode = ")).append(
                        error.getErrorCode()).toString());
        task.activity.startActivity(MainActivity.class, null);
    }
}
