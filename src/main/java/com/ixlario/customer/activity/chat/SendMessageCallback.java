/*
 * Carries one sent row from ChatActivity and writes its final send state back through
 * updateSendState: 1 on success and 0 on error. Progress reports are ignored.
 */
package com.ixlario.customer.activity.chat;

import com.easemob.EMCallBack;
import com.ixlario.customer.db.model.ChatInfo;

/**
 * 环信发送结果：更新消息的发送状态(环信的回调在主线程)
 */
class SendMessageCallback implements EMCallBack {

    final ChatActivity activity;
    final ChatInfo chat;

    SendMessageCallback(ChatActivity activity, ChatInfo chat) {
        this.activity = activity;
        this.chat = chat;
    }

    @Override
    public void onSuccess() {
        activity.updateSendState(chat, "1");
    }

    @Override
    public void onError(int code, String message) {
        // The error code and text are dropped.
        activity.updateSendState(chat, "0");
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
