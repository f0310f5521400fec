// Stand-in for the chat SDK's manager (com.easemob.chat), a sign-in and messaging service: the
// accounts and the signed-in user are kept on the device, with no network. An account this
// device has not seen is taken as it is given and remembered; a known one needs its password.
// Callbacks come on the main thread, after the call has returned.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    final Map<String, String> accounts = new HashMap<String, String>();
    String currentUser;
    String currentNick;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(final String user, final String password, final EMCallBack callback) {
        final String known = accounts.get(user);
        final boolean ok = user != null && password != null && (known == null || known.equals(password));
        if (ok) {
            accounts.put(user, password);
            currentUser = user;
        }
        main.post(new Runnable() {
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "wrong user name or password");
                }
            }
        });
    }

    public synchronized boolean isLoggedIn() {
        return currentUser != null;
    }

    public void loadAllConversations() {
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        currentNick = nick;
        return true;
    }
}
