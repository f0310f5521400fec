/*
 * Only a disconnect that carries the conflict error code reaches MainActivity; connects and every
 * other disconnect code are ignored.
 */
package com.ixlario.customer.activity;

import com.easemob.ConnectionListener;
import com.easemob.EMError;

/**
 * 环信连接状态：账号在其他设备登录时显示下线通知(环信的回调在主线程)
 */
class ChatConnectionListener implements ConnectionListener {

    final MainActivity activity;

    ChatConnectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(int error) {
        if (error == EMError.CONNECTION_CONFLICT) {
            // The dialog cannot be cancelled, so its OK button is the only way out.
            activity.showConflictDialog();
        }
    }
}
