// Stand-in for the chat SDK's new-message listener (com.easemob.chat): told of each message that
// reaches the signed-in account, on the main thread.
package com.easemob.chat;

public interface EMMessageListener {

    void onNewMessage(EMMessage message);
}
