/*
 * Hosts the four bottom tabs and the app-wide chat and push hooks. onCreate registers the tab
 * fragments, attaches or reuses the tab bar fragment, and subscribes the chat listeners and the
 * logout receiver, all of which onDestroy removes. A tab index in the intent is applied once and
 * then dropped. Each resume refreshes the unread count, the push alias and the red dot on the my
 * tab.
 */
package com.ixlario.customer.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.tab.Tab1;
import com.ixlario.customer.activity.tab.Tab2_1;
import com.ixlario.customer.activity.tab.Tab3;
import com.ixlario.customer.activity.tab.Tab4;
import com.ixlario.customer.util.UserPrefs;
import com.ixlario.customer.util.VersionChecker;
import com.ixlario.customer.view.tab.BaseFragmentTabActivity;
import com.ixlario.customer.view.tab.TabFragment;

/**
 * 主界面：底部四个tab（作品、发现、聊天、我的），由TabManager切换
 */
public class MainActivity extends BaseFragmentTabActivity {

    TabFragment tabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTabManager(R.id.main_content, true);
        // 0 作品(Tab1) 1 发现(Tab2_1) 2 聊天(Tab3) 3 我的(Tab4)
        addTab(0, Tab1.class, null);
        addTab(1, Tab2_1.class, null);
        addTab(2, Tab3.class, null);
        addTab(3, Tab4.class, null);

        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change, the fragment manager restores the tab bar under its tag,
        // so a new one is added only when none exists.
        tabFragment = (TabFragment) fm.findFragmentByTag("tab_bar");
        if (tabFragment == null) {
            tabFragment = new TabFragment();
            // commit is asynchronous, so the new fragment is not yet resumed when the listener is
            // set below.
            fm.beginTransaction().add(R.id.main_tab_bar, tabFragment, "tab_bar").commit();
        }
        // 必须在TabFragment第一次onResume之前设置，否则收不到默认选中的tab 0
        tabFragment.setOnTabClickListener(getTabManager());
        EMChatManager.getInstance().addMessageListener(messageListener);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // 我的：退出登录时关闭主界面；启动时静默检查新版本
        registerReceiver(finishReceiver, new IntentFilter("com.ixlario.customer.finish.activity"));
        VersionChecker.getInstance(this).checkVerisonDeftault();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets showTabFromIntent read the new extras instead of the
        // ones the activity was created with.
        setIntent(intent);
        // 在各tab恢复之前切换，否则原来的tab先恢复
        showTabFromIntent();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // 新建时TabFragment恢复后才能切换
        showTabFromIntent();
    }

    /** "tab"指定要显示的tab */
    private void showTabFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("tab")) {
            tabFragment.setCurTabIndex(extras.getInt("tab"));
            // Removing the key makes the switch happen once per intent, so later resumes find
            // nothing and keep the current tab.
            getIntent().removeExtra("tab");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        updateUnreadLabel();
        refreshMy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    // 聊天：新消息刷新未读数，账号在其他设备登录时提示重新登录
    private final NewMessageListener messageListener = new NewMessageListener(this);
    private final ChatConnectionListener connectionListener = new ChatConnectionListener(this);
    AlertDialog.Builder conflictDialogBuilder;

    void updateUnreadLabel() {
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        TextView unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
        unreadLabel.setText(String.valueOf(count));
        // At zero the badge becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    void showConflictDialog() {
        conflictDialogBuilder = new AlertDialog.Builder(this);
        conflictDialogBuilder.setTitle(R.string.chat_conflict_title).setMessage(R.string.chat_conflict)
                .setCancelable(false).setPositiveButton(R.string.ok, new LogoutClickListener(this)).show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the chat SDK and the system from calling into
        // a destroyed activity. unregisterReceiver throws for a receiver that was never
        // registered, so this relies on onCreate having run fully.
        EMChatManager.getInstance().removeMessageListener(messageListener);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /** 退出登录（设置页）时关闭 */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /** "我的"tab上的红点（有新的订单状态） */
    public void setMyRed(int visibility) {
        findViewById(R.id.my_red).setVisibility(visibility);
    }

    /** 推送按用户id为别名；"我的"红点按订单状态 */
    private void refreshMy() {
        String userId = UserPrefs.getUserId(this);
        if (!TextUtils.isEmpty(userId)) {
            // An empty or missing user id skips alias binding, so a logged-out user gets no alias
            // update.
            JPushInterface.setAlias(this, userId, new JpushTagAliasCallback(this));
        }
        // The stored order-state flag decides whether the red dot shows.
        setMyRed(UserPrefs.getOrderState(this) ? View.VISIBLE : View.GONE);
    }
}
