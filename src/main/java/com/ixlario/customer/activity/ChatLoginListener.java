/*
 * Handles the result of a chat login started from the profile screen. On success it stores the
 * chat id and password, loads conversations, adds the service contact and sends a welcome message.
 * It then opens MainActivity and finishes the current activity, whether or not those steps throw.
 * On error it only closes the progress dialog, and it posts that step to the UI thread.
 */
package com.ixlario.customer.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixlario.customer.util.DialogUtil;
import com.ixlario.customer.util.UserPrefs;

class ChatLoginListener implements EMCallBack {
    final PerfectdataActivity activity;

    final String chatId;

    final String userPsw;

    ChatLoginListener(PerfectdataActivity perfectdataactivity, String chatId,
            String password) {
        activity = perfectdataactivity;
        this.chatId = chatId;
        userPsw = password;
    }

    public void onError(int i, String s) {
        // The dialog's state is read here on the callback's thread, but the dismiss itself goes
        // through runOnUiThread.
        if (DialogUtil.progressDialog.isShowing()) {
            activity.runOnUiThread(new DismissProgressTask(this));
        }
    }

    public void onProgress(int i, String s) {
    }

    public void onSuccess() {
        UserPrefs.setChatUserId(activity, chatId);
        UserPrefs.setChatUserPsw(activity, userPsw);

        try {
            EMChatManager.getInstance().loadAllConversations();
            activity.addServiceContact();
            activity.sendWelcomeMessage("欢迎来到示例应用！");
        } catch (Exception e) {
            e.printStackTrace();
            // The chat login itself succeeded, so the user still goes on to the main screen.
            activity.runOnUiThread(new DismissProgressTask(this));
            activity.startActivity(MainActivity.class, null);
            activity.finish();
            return;
        }
        if (!activity.isFinishing() && DialogUtil.progressDialog.isShowing()) {
            DialogUtil.dismissProgressDialog();
        }
        activity.startActivity(MainActivity.class, null);
        activity.finish();
    }
}
