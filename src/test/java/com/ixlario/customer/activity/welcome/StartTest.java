/*
 * Drives the launch path from IndexActivity. A first launch leads to WelcomeActivity and then
 * MainActivity, later launches go straight to MainActivity, and a stored user is also logged in to
 * chat. The driver field opens activities from the intents they start. The boolean start in the
 * index preferences chooses which path is taken.
 */
package com.ixlario.customer.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
    }

    private Activity launch() {
        return driver.open(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
    }

    private static int dot(Activity a, int id) {
        // Returns the resource id that the ImageView's drawable was created from, so
        // page-indicator dots can be compared by resource.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstLaunchShowsWelcomePagesThenMain() {
        Activity index = launch();
        // Here back only shows the exit toast; the index screen keeps going and still opens the
        // welcome page below.
        index.onBackPressed();
        assertEquals(index.getString(R.string.exit), ShadowToast.getTextOfLatestToast());

        // Waiting up to 4000 ms covers the splash timer, which the last test shows fires after
        // 2000 ms.
        Activity welcome = driver.openNext(4000);
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(index.isFinishing());
        assertEquals(R.drawable.ic_btn, dot(welcome, R.id.welcome_img1));

        ((ViewPager) welcome.findViewById(R.id.welcome_viewpager)).setCurrentItem(2);
        // Idling the main looper lets the page change take effect before the dots are read. On
        // page index 2, dot 1 shows as unselected and dot 3 as selected.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_btn_e, dot(welcome, R.id.welcome_img1));
        assertEquals(R.drawable.ic_btn, dot(welcome, R.id.welcome_img3));

        welcome.findViewById(R.id.welcome_btn).performClick();
        assertEquals(MainActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // Storing start as true marks the welcome pages as already seen.
        RuntimeEnvironment.getApplication().getSharedPreferences("index", Context.MODE_PRIVATE)
                .edit().putBoolean("start", true).commit();
        launch();
        assertTrue(driver.openNext(4000) instanceof MainActivity);
    }

    @Test
    public void storedUserIsLoggedInToChat() {
        EMChatManager.getInstance().logout(); // an earlier test's chat login must not count
        Data.User user = Steps.signIn(server);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();

        Driver.until(() -> !UserPrefs.getChatUserId(index).isEmpty(), 4000);
        // The chat user name is built by Data.chatName from the server host and the user id, so a
        // change in either one fails this check.
        assertEquals(Data.chatName("api.server.example", user.id), UserPrefs.getChatUserId(index));
        assertEquals(user.chatPassword, UserPrefs.getChatUserPsw(index));
        assertTrue(EMChatManager.getInstance().isLoggedIn());
        assertTrue(driver.openNext(4000) instanceof MainActivity);
        Driver.idle(2500); // the splash timer, past its 2000 ms, opens no second screen
        assertNull(Driver.nextStarted());
    }
}
