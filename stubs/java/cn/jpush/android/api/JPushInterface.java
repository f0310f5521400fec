// Stand-in for the push SDK (cn.jpush.android.api): push is a device service, so this only
// keeps the state the app sets on it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
