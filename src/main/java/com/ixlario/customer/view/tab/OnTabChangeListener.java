package com.ixlario.customer.view.tab;

/**
 * Tab监听事件接口，监听选中tab下标的变化状态
 */
public interface OnTabChangeListener {

    /**
     * 重复选中的tab
     * @param position 选中tab对应的下标
     */
    void onTabReselected(int position);

    /**
     * 选中tab的回调
     * @param position 选中tab对应的下标
     */
    void onTabSelected(int position);

    /**
     * 未选中的tab回调
     * @param position 选中tab对应的下标
     */
    void onTabUnselected(int position);

}
