package com.easemob.chat;

class ActionCallbackThread extends Thread {

    final CallManager manager;

    ActionCallbackThread(CallManager manager, String username, CallManager.ActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
        // The username given here is the session id passed to executeAction.
        this.sessionId = username;
    }

    private final String sessionId;
    private final CallManager.ActionCallback callback;

    @Override
    public void run() {
        manager.executeAction(sessionId, callback);
    }
}
