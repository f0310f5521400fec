/*
 * Keeps the welcome page dots in step with the ViewPager. On each page selection the dot at the
 * selected index gets ic_btn and every other dot gets ic_btn_e, e.g. selecting page 1 marks the
 * second dot.
 */
package com.ixlario.customer.activity.welcome;

import android.support.v4.view.ViewPager;

import com.ixlario.customer.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final WelcomeActivity activity;

    PageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < activity.dots.size(); i++) {
            if (position == i) {
                activity.dots.get(i).setImageResource(R.drawable.ic_btn);
            } else {
                activity.dots.get(i).setImageResource(R.drawable.ic_btn_e);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
