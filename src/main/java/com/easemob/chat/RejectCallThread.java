/*
 * Rejects the given call on a separate thread once started; when the call is null, run does
 * nothing.
 */
package com.easemob.chat;

class RejectCallThread extends Thread {

    final CallManager manager;
    private final JingleCall call;

    RejectCallThread(CallManager manager, JingleCall call) {
        this.manager = manager;
        this.call = call;
    }

    @Override
    public void run() {
        if (call != null) {
            call.rejectCall();
        }
    }
}
