/*
 * Inflates the subclass's layout without attaching it, then runs four empty hooks in a fixed order
 * for subclasses to override: findViews, initView, initViews, initData. findViewById searches that
 * root, so it works only once rootView is set, that is, from the hooks onward.
 */
package com.ixlario.customer.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载getLayoutId()的布局，再依次调用findViews、initView、initViews、initData
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment framework, which adds the returned view
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        findViews();
        initView();
        initViews();
        initData();
        return rootView;
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void findViews() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }
}
