// Stand-in for the chat SDK's ICE media engine (com.easemob.media.EIce): there is no audio here,
// so starting a call's media only reports the step to the log listener.
package com.easemob.media;

import android.util.Log;

public class EIce {

    public interface LogListener {
        void onLog(int level, String msg);
    }

    private static volatile LogListener logListener;

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void startMedia(String sessionId) {
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(Log.DEBUG, "media of session " + sessionId + " started");
        }
    }
}
