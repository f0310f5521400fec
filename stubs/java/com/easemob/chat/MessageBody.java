// Stand-in for the chat SDK's message body (com.easemob.chat): what a message carries.
package com.easemob.chat;

public abstract class MessageBody {
}
