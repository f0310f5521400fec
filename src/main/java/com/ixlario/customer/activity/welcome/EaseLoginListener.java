/*
 * Receives the result of the chat SDK login that IndexActivity starts. On success it saves the
 * chat id and password in UserPrefs and loads all conversations. It then dismisses the progress
 * dialog if the activity is not finishing, opens MainActivity and finishes. On error it posts
 * LoginErrorRunnable to the UI thread, so a failed login also ends on MainActivity.
 */
package com.ixlario.customer.activity.welcome;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.UserPrefs;

class EaseLoginListener implements EMCallBack {

    final IndexActivity activity;
    final String chatId;
    final String password;

    EaseLoginListener(IndexActivity activity, String chatId, String password) {
        this.activity = activity;
        this.chatId = chatId;
        this.password = password;
    }

    @Override
    public void onSuccess() {

        // The credentials are saved before conversations load, so they are kept even when loading
        // fails.
        UserPrefs.setChatUserId(activity, chatId);
        UserPrefs.setChatUserPsw(activity, password);
        try {
            // If loading conversations throws, the method returns early after the error path, which
            // still opens the main screen.
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new LoginErrorRunnable(this));
            return;
        }

        // The dialog is dismissed only while the activity is not finishing; SplashRunnable may
        // already have finished it.
        if (!activity.isFinishing()) {
            DialogUtil.dismissProgressDialog();
        }

        // 跳到主页面
        activity.startActivity(MainActivity.class, null);
        activity.finish();
    }

    @Override
    public void onError(int i, String s) {
        // Posting to the UI thread keeps the dialog and navigation work on the main thread,
        // whichever thread calls onError.
        activity.runOnUiThread(new LoginErrorRunnable(this));
    }

    @Override
    public void onProgress(int i, String s) {

    }
}
