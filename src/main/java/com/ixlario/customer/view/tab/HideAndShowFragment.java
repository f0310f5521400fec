/*
 * Turns hide/show changes and pause/resume into one pair of callbacks: onResumed when the fragment
 * becomes visible and onBecomeHidden when it stops being visible. Its own hidden flag keeps the
 * two sources from reporting twice. The tab listener methods are empty hooks.
 */
package com.ixlario.customer.view.tab;

import android.view.ViewGroup;

/**
 * 具有监听显示与隐藏的Fragment抽象类，子类继承此类，能监听Fragment的显示状态与隐藏状态
 *
 */
public abstract class HideAndShowFragment extends BaseFragment implements OnTabChangeListener {

    private boolean hidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            onBecomeHidden();
        } else {
            onResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment already got onBecomeHidden when it was hidden, so pausing does not
        // report again; likewise onResume skips onResumed while hidden.
        if (!hidden) {
            onBecomeHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            onResumed();
        }
    }

    /**
     * fragment从hidden状态转为可见状态的回调
     */
    protected void onResumed() {
 
    }

    /**
     * fragment从可见状态转为hidden状态的回调
     */
    protected void onBecomeHidden() {
 
    }

    @Override
    public void onTabReselected(int position) {
 
    }

    @Override
    public void onTabSelected(int position) {
 
    }

    @Override
    public void onTabUnselected(int position) {
 
    }

    /**
     * 获取Tab Fragment内容显示区域的父布局
     */
    public abstract ViewGroup getMainBlurParentLayout();

}
