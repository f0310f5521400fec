// Stand-in for the chat SDK's call description (com.easemob.chat.CallInfo), handed from the
// caller to the call it makes.
package com.easemob.chat;

public class CallInfo {
}
