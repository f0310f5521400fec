package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixlario.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
    public void tabExtraSelectsTheTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, withTab(3)).setup();
        assertEquals(3, controller.get().tabFragment.getCurTabIndex());
        controller.pause().newIntent(withTab(1)).resume().postResume();
        assertEquals(1, controller.get().tabFragment.getCurTabIndex());
    }
}
