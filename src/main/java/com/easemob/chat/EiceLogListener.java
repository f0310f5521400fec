package com.easemob.chat;

import com.easemob.media.EIce;
import com.easemob.util.Logger;

class EiceLogListener implements EIce.LogListener {

    final CallManager callManager;

    EiceLogListener(CallManager callManager) {
        this.callManager = callManager;
    }


    @Override
    public void onLog(int level, String msg) {
    	// The level is ignored; every message is logged at debug.
    	Logger.d("EICE", msg);
    }
}
