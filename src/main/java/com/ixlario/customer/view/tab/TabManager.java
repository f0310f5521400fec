/*
 * Keeps one TabInfo per tab index, keyed by the index as a string, and switches the fragment shown
 * in a FrameLayout container when onTabSelected arrives. Each fragment is created on its first
 * selection, then hidden or detached, and later shown or attached again, depending on the hide
 * flag. onTabReselected and onTabUnselected pass the event on to the current fragment when it
 * implements OnTabChangeListener. The resumed flag, set by the host activity, chooses commit or
 * commitAllowingStateLoss for each transaction.
 */
package com.ixlario.customer.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * Tab 页管理，包括Tab选中状态切换与Fragment的管理
 */
public class TabManager implements OnTabChangeListener {

    /** fragment tab 数据存储*/
    private final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();

    /**
     * 当前选中的fragment 存储相关信息
     */
    private TabInfo currentInfo;

    private final FragmentActivity activity;

    /**
     * Fragment容器id
     */
    private final int containerId;

    /**
     * switch if hiding or detaching when pause
     */
    private boolean hideInsteadOfDetach = true;

    /**
     * Fragment tab 状态管理
     */
    static final class TabInfo {

        /** fragment tab的标识*/
        private final String tag;
        /** 类名*/
        private final Class<?> clazz;
        /** 参数*/
        private final Bundle args;
        /** 添加的fragment*/
        private Fragment fragment;

        /**
         * fragment stays null until addTab finds one registered under tag or onTabChanged creates
         * it.
         */
        TabInfo(String tag, Class<?> clazz, Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }
    }

    /**
     * 构造
     * @param activity Fragmentactivity
     * @param id 内容显示区域
     */
    public TabManager(FragmentActivity activity, int id, boolean isHide) {
        this.activity = activity;
        containerId = id;
        hideInsteadOfDetach = isHide;
        verifyContainer();
    }

    /**
     * 验证内容区域view是否有效
     */
    private void verifyContainer() {
        // A missing view throws IllegalStateException, and a view that is not a FrameLayout fails
        // the cast with ClassCastException.
        final FrameLayout contentView = (FrameLayout) activity.findViewById(containerId);
        if (contentView == null) {
            throw new IllegalStateException("No tab content FrameLayout found for id " + containerId);
        }
    }

    /**
     * 添加tab
     * @param index 添加tab的下标
     * @param clazz 需要确认的fragment
     * @param args 传递参数
     */
    public void addTab(int index, Class<?> clazz, Bundle args) {
        // The tag is the class's simple name, so a fragment already registered under that tag,
        // such as one restored when the activity is recreated, is reused instead of a second copy
        // being added.
        final String tag = clazz.getSimpleName();
        final TabInfo info = new TabInfo(tag, clazz, args);

        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);

        // A found fragment that is still attached is detached so it stays out of view until its
        // tab is selected; onTabChanged then attaches it again.
        if (info.fragment != null && !info.fragment.isDetached()) {
            final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.fragment);

            if (resumed) {
                ft.commit();
            } else {
                ft.commitAllowingStateLoss();
            }
        }

        // Keys are the decimal index, so 2 becomes "2"; adding the same index twice replaces the
        // earlier entry.
        tabInfos.put(String.valueOf(index), info);
    }

    /**
     * 获取当前选中的fragment
     */
    public Fragment getCrurentFragment() {
        if (currentInfo != null) {
            if (currentInfo.fragment != null) {
                return currentInfo.fragment;
            }
        }
        return null;
    }

    /**
     * 获取下标对应的fragment
     * @param index 下标
     * @return 返回对应下标tab的fragment
     */
    public Fragment getFragment(int index) {
        // For an index never passed to addTab, get returns null and this throws
        // NullPointerException.
        return tabInfos.get(String.valueOf(index)).fragment;
    }

    /**
     * 获取下标对应的fragment，功能与getFragment(int index)一样
     * @param index -starts from zero
     */
    public Fragment getFragmentFromIndex(int index) {
        return tabInfos.get(String.valueOf(index)).fragment;
    }

    /**
     * tab切换，若已经加载过内容，唤醒，否则整个内容
     * @param tagIndex 添加tag下标，需要与 addTab()方法中下标一致
     */
    public void onTabChanged(int tagIndex) {

        final TabInfo newTab = tabInfos.get(String.valueOf(tagIndex));
        // Identity comparison: selecting the current tab again does nothing. An unknown index
        // yields null, which hides or detaches the current fragment and leaves currentInfo null.
        if (currentInfo != newTab) {
            final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            if (currentInfo != null && currentInfo.fragment != null) {
                if (hideInsteadOfDetach) {
                    ft.hide(currentInfo.fragment);
                } else {
                    ft.detach(currentInfo.fragment);
                }
            }

            if (newTab != null) {
                // A fragment that is added or detached is already known to the fragment manager
                // and is brought back; otherwise a new one is built from clazz and args and added
                // under tag.
                if (newTab.fragment != null && (newTab.fragment.isAdded() || newTab.fragment.isDetached())) {
                    if (hideInsteadOfDetach) {
                        // A fragment detached by addTab is attached again before it is shown.
                        ft.attach(newTab.fragment);
                        ft.show(newTab.fragment);
                    } else {
                        ft.attach(newTab.fragment);
                    }
                } else {
                    newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                }
            }

            currentInfo = newTab;

            // resumed is true only between the host activity's onResume and onPostResume; at any
            // other time commitAllowingStateLoss is used.
            if (resumed) {
                ft.commit();
            } else {
                ft.commitAllowingStateLoss();
            }

            // Runs the transaction at once, so the new fragment is added before onTabSelected
            // forwards the event to it.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onTabReselected(int tagIndex) {
        final Fragment f = getCrurentFragment();

        if (f != null && f instanceof OnTabChangeListener) {
            final OnTabChangeListener listener = (OnTabChangeListener) f;
            listener.onTabReselected(tagIndex);
        }
    }

    @Override
    public void onTabSelected(int tagIndex) {
        // onTabChanged runs first so that getCrurentFragment below returns the newly selected
        // fragment.
        onTabChanged(tagIndex);

        final Fragment f = getCrurentFragment();
        if (f != null && f instanceof OnTabChangeListener) {
            final OnTabChangeListener listener = (OnTabChangeListener) f;
            listener.onTabSelected(tagIndex);
        }
    }

    @Override
    public void onTabUnselected(int tagIndex) {
        final Fragment f = getCrurentFragment();

        if (f != null && f instanceof OnTabChangeListener) {
            final OnTabChangeListener listener = (OnTabChangeListener) f;
            listener.onTabUnselected(tagIndex);
        }
    }

    /**
     * Starts false, so transactions made before the first onResume, such as the detach in addTab,
     * use commitAllowingStateLoss.
     */
    private boolean resumed = false;

    public void setResumeing(boolean bEnable) {
        resumed = bEnable;
    }

}
