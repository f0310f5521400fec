package com.ixlario.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.r;

import java.util.List;

/**
 * 描述：TAbPager适配器Adapter
 */
public class FragmentTabAdapter extends r {
    List<Fragment> fragments;

    /**
     * fragments must be non-null. It is held by reference, and its size is read on every call.
     */
    public FragmentTabAdapter(j fm, List<Fragment> fragments) {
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
