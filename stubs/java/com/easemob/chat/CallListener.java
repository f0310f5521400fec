// Stand-in for the chat SDK's call listener (com.easemob.chat.CallListener): told of each change
// of a call's state, with the reason when it ends.
package com.easemob.chat;

public interface CallListener {

    enum CallState {
        RINGING, ACCEPTED, DISCONNNECTED
    }

    enum CallError {
        ERROR_NONE, REJECTED, NO_RESPONSE
    }

    void onCallStateChanged(CallState state, CallError error);
}
