// Stand-in for the chat SDK's conversation (com.easemob.chat): the messages exchanged with one
// other user, in order, kept on the device, with the count of those received and not yet read.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat
    }

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unread;

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    /** Adds the message; one already in the conversation is kept once. */
    public synchronized void addMessage(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    /** A message that reached this device: kept, and not read yet. */
    synchronized void receive(EMMessage message) {
        addMessage(message);
        unread++;
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void resetUnreadMsgCount() {
        unread = 0;
    }
}
