package com.ixlario.customer.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Meant for a background thread. Both outcomes are posted back with runOnUiThread.
 */
class ChatAccountRegisterTask implements Runnable {
    final PerfectdataActivity activity;
    final String userId;
    final String userPsw;

    ChatAccountRegisterTask(PerfectdataActivity perfectdataactivity, String s,
            String s1) {
        activity = perfectdataactivity;
        userId = s;
        userPsw = s1;
    }

    public void run() {
        try {
            // On success the credentials are saved and used to log in. An EaseMobException takes
            // the error task instead.
            EMChatManager.getInstance().createAccountOnServer(userId,
                    userPsw);
            activity.runOnUiThread(new SaveChatCredentialsTask(this));
            return;
        } catch (EaseMobException easemobexception) {
            activity.runOnUiThread(new ChatAccountErrorTask(this,
                    easemobexception));
        }
    }
}
