/*
 * Timer task that times out the manager's active call, unless there is no active call or it was
 * already accepted or disconnected.
 */
package com.easemob.chat;

import java.util.TimerTask;

class CallTimeoutTask extends TimerTask {

    final CallManager manager;

    CallTimeoutTask(CallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.activeCall != null) {
            CallListener.CallState callState = manager.activeCall.getCallState();
            // An accepted or ended call needs no timeout, so it is left alone.
            if (callState == CallListener.CallState.ACCEPTED
                    || callState == CallListener.CallState.DISCONNNECTED) {
                return;
            }
            manager.activeCall.handleTimeout();
        }
    }
}
