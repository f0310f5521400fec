package com.ixlario.customer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.tab.Tab3;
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
        addTab(0, com.ixlario.customer.activity.tab.Tab1.class, null);
        addTab(1, com.ixlario.customer.activity.tab.Tab2_1.class, null);
        addTab(2, Tab3.class, null);

        FragmentManager fm = getSupportFragmentManager();
        tabFragment = (TabFragment) fm.findFragmentByTag("tab_bar");
        if (tabFragment == null) {
            tabFragment = new TabFragment();
            fm.beginTransaction().add(R.id.main_tab_bar, tabFragment, "tab_bar").commit();
        }
        // 必须在TabFragment第一次onResume之前设置，否则收不到默认选中的tab 0
        tabFragment.setOnTabClickListener(getTabManager());
        EMChatManager.getInstance().addMessageListener(messageListener);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // "tab"指定要显示的tab；TabFragment恢复后才能切换
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("tab")) {
            tabFragment.setCurTabIndex(extras.getInt("tab"));
            getIntent().removeExtra("tab");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        updateUnreadLabel();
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
        unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    void showConflictDialog() {
        conflictDialogBuilder = new AlertDialog.Builder(this);
        conflictDialogBuilder.setTitle(R.string.chat_conflict_title).setMessage(R.string.chat_conflict)
                .setCancelable(false).setPositiveButton(R.string.ok, new LogoutClickListener(this)).show();
    }

    @Override
    protected void onDestroy() {
        EMChatManager.getInstance().removeMessageListener(messageListener);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }
}
