/*
 * Ends the manager's active call, first blocking until any live call thread has finished and
 * logging how long that wait took. With no active call it instead reports DISCONNNECTED with
 * ERROR_NONE to the call listener.
 */
package com.easemob.chat;

import com.easemob.util.Logger;

class EndCallRunnable implements Runnable {

    final CallManager manager;

    EndCallRunnable(CallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.callThread != null && manager.callThread.isAlive()) {
        	// wait for the call thread to finish before ending the call
            Logger.d(CallManager.TAG, "endcall and wait for call thread end");
            long begin = System.currentTimeMillis();
            try {
                // join has no timeout, so this runnable blocks for as long as the call thread
                // runs; an interrupt cuts the wait short and the call is still ended.
                manager.callThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.d(CallManager.TAG, "wait for call thread cost time : " + (System.currentTimeMillis() - begin));
        }
        if (manager.activeCall == null) {
            Logger.w(CallManager.TAG, "no active call!");
            manager.callListener.onCallStateChanged(CallListener.CallState.DISCONNNECTED, CallListener.CallError.ERROR_NONE);
            return;
        }
        if (manager.activeCall != null) {
            Logger.d(CallManager.TAG, "end an active call with call direction = " + manager.activeCall.getCallDirection());
            if (manager.activeCall != null) {
                manager.activeCall.endCall();
            }
        }
    }
}
