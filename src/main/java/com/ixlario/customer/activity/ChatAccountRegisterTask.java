/*
 * Creates the chat account for chatId and userPsw with the EaseMob SDK, then hands the outcome to
 * the UI thread. Success posts SaveChatCredentialsTask and an EaseMobException posts
 * ChatAccountErrorTask; both read this task's fields.
 */
package com.ixlario.customer.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

class ChatAccountRegisterTask implements Runnable {
    final PerfectdataActivity activity;
    final String chatId;
    final String userPsw;

    ChatAccountRegisterTask(PerfectdataActivity perfectdataactivity, String chatId,
            String password) {
        activity = perfectdataactivity;
        this.chatId = chatId;
        userPsw = password;
    }

    public void run() {
        try {
            EMChatManager.getInstance().createAccountOnServer(chatId,
                    userPsw);
            activity.runOnUiThread(new SaveChatCredentialsTask(this));
            return;
        } catch (EaseMobException easemobexception) {
            // Only EaseMobException is caught, and it is passed along so the error task can log
            // its code.
            activity.runOnUiThread(new ChatAccountErrorTask(this,
                    easemobexception));
        }
    }
}
