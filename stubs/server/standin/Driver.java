// Drives the app under Robolectric for the start command and the tests: waits on the main looper
// while the stand-in server answers, and opens each screen the app starts, as the system would.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class Driver {

    /** Live singleTask screens by class, so a second start delivers onNewIntent instead. */
    private final Map<String, ActivityController<? extends Activity>> singleTasks =
            new LinkedHashMap<String, ActivityController<? extends Activity>>();

    /** Runs the main looper until cond holds; fails after timeoutMs. */
    public static void until(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for ms milliseconds. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    /** The next screen the app asked for, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits up to timeoutMs for the app to start a screen, and opens it; null if none came. */
    public Activity openNext(long timeoutMs) {
        Intent[] next = new Intent[1];
        try {
            until(() -> (next[0] = nextStarted()) != null, timeoutMs);
        } catch (AssertionError e) {
            return null;
        }
        return open(next[0]);
    }

    /** Opens the screen that intent names: created and resumed, or given the intent if it is a live singleTask. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        String cls = intent.getComponent().getClassName();
        ActivityController<? extends Activity> live = singleTasks.get(cls);
        if (live != null && !live.get().isFinishing()) {
            // as the system does: paused, given the intent, resumed
            live.pause().newIntent(intent).resume().postResume();
            return live.get();
        }
        try {
            // Intent flags such as FLAG_ACTIVITY_CLEAR_TOP and the singleTop launch mode are
            // ignored here, so a new screen is always built, where Android would reuse an existing
            // one.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(cls), intent).setup();
            if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK) {
                singleTasks.put(cls, c);
            }
            return c.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int launchMode(Intent intent) throws PackageManager.NameNotFoundException {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode;
    }
}
