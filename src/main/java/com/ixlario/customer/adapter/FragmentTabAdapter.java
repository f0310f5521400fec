/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry in list order, and the
 * pager asks getItem for a fragment only when it needs to create that page.
 */
package com.ixlario.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述：TAbPager适配器Adapter
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
