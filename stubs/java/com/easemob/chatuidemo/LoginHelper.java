// Stand-in for the chat UI demo's helper (com.easemob.chatuidemo): login state over the chat
// SDK stand-in.
package com.easemob.chatuidemo;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().isLoggedIn();
    }

    /** Signs out of chat; the callback comes on the main thread. */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMChatManager.getInstance().logout();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
