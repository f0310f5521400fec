// Stand-in for the push SDK (cn.jpush.android.api): push is a device service, so this only
// keeps the state the app sets on it (push on/off and the alias, in the app's own preferences
// file "jpush") and delivers a message to the app when a test's own call pushes one to the
// alias this device has set: the app's receivers get the ACTION_MESSAGE broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {

    /** The broadcast a pushed message arrives by, with the extras below. */
    public static final String ACTION_MESSAGE = "cn.jpush.android.api.MESSAGE";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    private static SharedPreferences state(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        state(context).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        state(context).edit().putBoolean("stopped", false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return state(context).getBoolean("stopped", false);
    }

    /** Sets the alias pushes are addressed to; the callback comes on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        state(context).edit().putString("alias", alias).commit();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /**
     * A message pushed to alias (a test's own call): delivered to the app when this device has
     * that alias and push is not stopped. Returns whether it was delivered.
     */
    public static boolean pushToAlias(Context context, String alias, String title, String message) {
        if (isPushStopped(context) || alias == null || !alias.equals(state(context).getString("alias", null))) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MSG_ID, UUID.randomUUID().toString());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }
}
