// Stand-in for the chat SDK's checked exception of its connection and call layer
// (com.easemob.exceptions.ChatException).
package com.easemob.exceptions;

public class ChatException extends Exception {

    public ChatException(String message) {
        super(message);
    }
}
