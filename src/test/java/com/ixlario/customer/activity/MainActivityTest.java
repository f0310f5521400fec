package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixlario.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Driver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent withTab(int tab) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", tab);
    }

    @Test
    public void tabBarSwitchesTabs() {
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

    /** Signed out, the discover tab asks for sign-in; closing it, or going back, shows the works tab and no sign-in. */
    @Test
    public void leavingSignInShowsTheWorksTab() {
        Driver driver = new Driver();
        MainActivity main = (MainActivity) driver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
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
            Driver.idle(200);
            assertNull(Driver.nextStarted());
        }
    }
}
