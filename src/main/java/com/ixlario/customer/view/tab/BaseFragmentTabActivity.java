/*
 * Gives a subclass switchable fragment tabs through one TabManager. The subclass calls
 * initTabManager with a container id, then addTab for each index. The activity's onResume and
 * onPostResume set the manager's resumed flag, which chooses how its fragment transactions are
 * committed.
 */
package com.ixlario.customer.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixlario.customer.activity.BaseActivity;

/**
 * 抽象Activity，配合TabFragment+TabManager使用。需要实现tab切换的Activity继承即可。
 */
public abstract class BaseFragmentTabActivity extends BaseActivity {

    /** fragment tab管理器*/
    private TabManager tabManager;

    /**
     * 添加fragment tab
     * @param index tab下标，从0往1逐个添加
     * @param clss 需要选择的fragment
     * @param args 需要传递的数据
     */
    public void addTab(int index, Class<?> clss, Bundle args) {
        // initTabManager must have run first; otherwise this throws NullPointerException naming
        // that method.
        if (tabManager == null) {
            throw new NullPointerException("mTabManager can't for null,Should be call initTabManager(int containerId,boolean isHideOrDetach) method");
        }
        tabManager.addTab(index, clss, args);
    }

    /**
     * 获取当前选中的fragment
     * @return 选中的fragment
     */
    public Fragment getCrurentFragment(){
        // Throws NullPointerException when initTabManager was never called, because getTabManager
        // then returns null.
        return getTabManager().getCrurentFragment();
    }

    /**
     * 获取fragment tab管理器
     */
    public TabManager getTabManager() {
        return tabManager;
    }

    /**
     * 初始化Tab管理器
     * @param id   FragmentTab容器id
     * @param isHide 非当前Fragment Tab是否显示。true则隐藏，false则移出后台
     */
    public void initTabManager(int id,boolean isHide){
        // The TabManager constructor looks up id in this activity and throws if it is missing, so
        // the content layout must already be set; calling again replaces the manager and its tabs.
        tabManager = new TabManager(this, id, isHide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPostResume() {
        if (tabManager != null) {
            tabManager.setResumeing(false);
        }
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        // Set here before super.onResume and cleared in onPostResume, so the flag is true only
        // between these two callbacks.
        if (tabManager != null) {
            tabManager.setResumeing(true);
        }
        super.onResume();
    }

}
