/*
 * Runs on the UI thread after the chat account is created. It saves the account's id and password
 * to preferences before logging in with them.
 */
package com.ixlario.customer.activity;

import com.ixlario.customer.util.UserPrefs;

class SaveChatCredentialsTask implements Runnable {
    final ChatAccountRegisterTask task;

    SaveChatCredentialsTask(ChatAccountRegisterTask chataccountregistertask) {
        task = chataccountregistertask;
    }

    public void run() {
        UserPrefs.setChatUserId(task.activity, task.chatId);
        UserPrefs.setChatUserPsw(task.activity, task.userPsw);
        task.activity.loginHuanxin(task.chatId, task.userPsw);
    }
}
