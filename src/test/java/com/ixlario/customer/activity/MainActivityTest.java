/*
 * Checks MainActivity's tab bar and tab extra, TabManager's reuse of a fragment already attached
 * to the container in both of its modes, and that leaving sign-in from the discover tab returns to
 * the works tab without starting sign-in again.
 */
package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.ixlario.customer.R;
import com.ixlario.customer.view.tab.TabManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Driver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MainActivity reads the tab extra at creation to choose its first tab.
     */
    private static Intent withTab(int tab) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", tab);
    }

    @Test
    public void tabBarSwitchesTabs() {
        // With no extra the screen starts on tab 0; tab_layout3 and tab_layout4 select indices 2
        // and 3.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, main.tabFragment.getCurTabIndex());
        main.findViewById(R.id.tab_layout3).performClick();
        assertEquals(2, main.tabFragment.getCurTabIndex());
        main.findViewById(R.id.tab_layout4).performClick();
        assertEquals(3, main.tabFragment.getCurTabIndex());
    }

    @Test
    public void tabExtraSelectsTheTabWhenTheScreenIsCreated() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, withTab(3)).setup().get();
        assertEquals(3, main.tabFragment.getCurTabIndex());
    }

    /**
     * Empty fragments, so TabManager has two distinct classes to create.
     */
    public static class TabA extends Fragment {
    }

    public static class TabB extends Fragment {
    }

    /** A tab's fragment that was detached, by a screen brought back or by detach mode, is the one shown again. */
    @Test
    public void aDetachedTabFragmentIsShownAgainNotMadeAnew() {
        // A bare FragmentActivity whose container has main_content's id, so TabManager is tested
        // apart from MainActivity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(R.id.main_content);
        activity.setContentView(content);
        Fragment kept = new TabA();
        // Adds a TabA under the tag TabA, as if the screen had kept it; the test expects
        // TabManager to adopt this fragment rather than add a second.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_content, kept, "TabA").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // One pass in hide mode and one in detach mode, each with a new TabManager; the same kept
        // fragment must come through both passes.
        for (boolean hide : new boolean[] {true, false}) {
            TabManager tabs = new TabManager(activity, R.id.main_content, hide);
            tabs.addTab(0, TabA.class, null);
            tabs.addTab(1, TabB.class, null);
            // Selecting 0, 1, 0 leaves the kept fragment and returns to it, so it must end up
            // added and not hidden.
            for (int tab : new int[] {0, 1, 0}) {
                tabs.onTabSelected(tab);
            }
            assertSame(kept, tabs.getFragment(0));
            assertTrue(kept.isAdded() && !kept.isHidden());
        }
    }

    /** Signed out, the discover tab asks for sign-in; closing it, or going back, shows the works tab and no sign-in. */
    @Test
    public void leavingSignInShowsTheWorksTab() {
        Driver driver = new Driver();
        MainActivity main = (MainActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Pass 0 leaves sign-in with its close button and pass 1 with back; both must bring main
        // back on tab 0.
        for (int leave = 0; leave < 2; leave++) {
            main.findViewById(R.id.tab_layout2).performClick();
            Activity sign = driver.openNext(5000);
            assertTrue(sign instanceof SignActivity);
            if (leave == 0) {
                sign.findViewById(R.id.sign_close).performClick();
            } else {
                sign.onBackPressed();
            }
            assertEquals(main, driver.openNext(5000));
            assertEquals(0, main.tabFragment.getCurTabIndex());
            // After 200 ms of idling nothing further may be started, so sign-in does not open
            // again on its own.
            Driver.idle(200);
            assertNull(Driver.nextStarted());
        }
    }
}
