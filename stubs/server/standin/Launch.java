// The start command (see README): starts the stand-in server, launches the app's launcher screen
// under Robolectric, lets it run on, and prints each screen that shows.
package standin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixlario.customer.activity.welcome.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.shared();
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Screens());
        Driver driver = new Driver();
        driver.open(new android.content.Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        while (driver.openNext(5000) != null) {
            // each screen prints itself when it resumes
        }
    }

    static class Screens implements Application.ActivityLifecycleCallbacks {
        public void onActivityResumed(Activity a) {
            System.out.println("screen: " + a.getClass().getSimpleName());
        }
        public void onActivityCreated(Activity a, Bundle b) {
        }
        public void onActivityStarted(Activity a) {
        }
        public void onActivityPaused(Activity a) {
        }
        public void onActivityStopped(Activity a) {
        }
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }
        public void onActivityDestroyed(Activity a) {
        }
    }
}
