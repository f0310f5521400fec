// Stand-in for the chat SDK's manager (com.easemob.chat), a sign-in and messaging service: the
// accounts and the signed-in user are kept on the device, with no network. An account this
// device has not seen is taken as it is given and remembered; a known one needs its password.
// Callbacks come on the main thread, after the call has returned. Each account's conversations
// are kept on the device too, by the other party's user name; sending only records a message.
// There is no chat server to bring messages or news of the account: a test's own call hands in a
// message (receiveMessage) or says the account signed in on another device (loggedInElsewhere),
// and the listeners are told on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.ConnectionListener;
import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    final Map<String, String> accounts = new HashMap<String, String>();
    String currentUser;
    String currentNick;
    /** The conversations of each account, by the other party's user name. */
    final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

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

    /** The unread messages of all the signed-in account's conversations. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        Map<String, EMConversation> mine = conversations.get(currentUser);
        if (mine != null) {
            for (EMConversation conversation : mine.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** A message from message.getFrom() reaches the signed-in account: kept unread, listeners told. */
    public void receiveMessage(final EMMessage message) {
        getConversationByType(message.getFrom(), EMConversation.EMConversationType.Chat).receive(message);
        main.post(new Runnable() {
            public void run() {
                for (EMMessageListener listener : messageListeners) {
                    listener.onNewMessage(message);
                }
            }
        });
    }

    /** The signed-in account signed in on another device: this one is signed out, listeners told. */
    public void loggedInElsewhere() {
        synchronized (this) {
            currentUser = null;
        }
        main.post(new Runnable() {
            public void run() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(EMError.CONNECTION_CONFLICT);
                }
            }
        });
    }
}
