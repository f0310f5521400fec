// Stand-in for the chat SDK's logger (com.easemob.util.Logger): writes to android.util.Log.
package com.easemob.util;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
