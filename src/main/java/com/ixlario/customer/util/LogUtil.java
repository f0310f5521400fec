/*
 * Thin wrappers over android.util.Log at debug and info level.
 */
package com.ixlario.customer.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message print as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
