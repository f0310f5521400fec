/*
 * Runs one deferred call action off the starting thread by handing the stored session id and
 * callback to the manager's executeAction.
 */
package com.easemob.chat;

class ActionCallbackThread extends Thread {

    final CallManager manager;

    ActionCallbackThread(CallManager manager, String sessionId, CallManager.ActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    private final String sessionId;
    private final CallManager.ActionCallback callback;

    @Override
    public void run() {
        manager.executeAction(sessionId, callback);
    }
}
