// Stand-in for the chat SDK's manager (com.easemob.chat), a sign-in and messaging service: the
// accounts and the signed-in user are kept on the device, with no network. An account this
// device has not seen is taken as it is given and remembered; a known one needs its password.
// Callbacks come on the main thread, after the call has returned. Each account's conversations
// are kept on the device too, by the other party's user name; sending only records a message.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    final Map<String, String> accounts = new HashMap<String, String>();
    String currentUser;
    String currentNick;
    /** The conversations of each account, by the other party's user name. */
    final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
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

    /** Creates the account; one that already exists is refused. */
    public synchronized void createAccountOnServer(String user, String password) throws EaseMobException {
        if (user == null || password == null) {
            throw new EaseMobException(-2, "user name or password missing");
        }
        if (accounts.containsKey(user)) {
            throw new EaseMobException(-3, "user already exists: " + user);
        }
        accounts.put(user, password);
    }

    /** The signed-in account's conversation with username, created when there is none yet. */
    public synchronized EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        Map<String, EMConversation> mine = conversations.get(currentUser);
        if (mine == null) {
            mine = new LinkedHashMap<String, EMConversation>();
            conversations.put(currentUser, mine);
        }
        EMConversation conversation = mine.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, type);
            mine.put(username, conversation);
        }
        return conversation;
    }

    /** Records the message in its conversation (once); callback may be null. */
    public void sendMessage(EMMessage message, final EMCallBack callback) {
        String other = message.direct == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        getConversationByType(other, EMConversation.EMConversationType.Chat).addMessage(message);
        if (callback != null) {
            main.post(new Runnable() {
                public void run() {
                    callback.onSuccess();
                }
            });
        }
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
