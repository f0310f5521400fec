/*
 * Stores each incoming chat message as an unread row and then posts a refresh to the UI thread.
 * The sender id is a hash, so the listener scans the conversation list; when a partner id hashes
 * to the sender, that partner id is recorded instead. The hash prefix depends on whether the
 * server meta value is test.
 */
package com.ixlario.customer.activity;

import com.base.util.Md5Util;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessageListener;
import com.easemob.chat.TextMessageBody;
import com.ixlario.customer.db.model.ChatDao;
import com.ixlario.customer.db.model.ChatInfo;
import com.ixlario.customer.db.model.ChatListDao;
import com.ixlario.customer.db.model.ChatListInfo;
import com.ixlario.customer.util.MetaDataUtil;
import com.ixlario.customer.util.UserPrefs;

import java.util.List;

/**
 * 收到环信消息：存为未读的聊天记录，再刷新未读数和私信列表。
 * 发送方的环信账号是 MD5(前缀+用户ID)，由私信列表里的对方ID找出发送方
 */
class NewMessageListener implements EMMessageListener {

    final MainActivity activity;

    NewMessageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewMessage(EMMessage message) {
        String userId = UserPrefs.getUserId(activity);
        String prefix = "test".equals(MetaDataUtil.getMetaValue(null, "server")) ? "testmjk_" : "mjk_";
        ChatInfo chat = new ChatInfo();
        chat.from_user = message.getFrom();
        ChatListDao chatListDao = new ChatListDao(activity);
        chatListDao.startReadableDatabase(false);
        List<ChatListInfo> list = chatListDao.queryList();
        // The readable connection is closed before the write below opens a writable one.
        chatListDao.closeDatabase(false);
        for (ChatListInfo cli : list) {
            // A list row may have the user on either side, so the partner is whichever id is not
            // the user's.
            String other = userId.equals(cli.from_user) ? cli.to_user : cli.from_user;
            if (Md5Util.getMessageDigest(prefix + other).equals(message.getFrom())) {
                chat.from_user = other;
            }
        }
        chat.user_id = userId;
        chat.type = "0";
        chat.content = ((TextMessageBody) message.getBody()).getMessage();
        // Send state 1 with read state 0 marks a delivered message not yet seen, and ChatActivity
        // later sets read state 1 on these rows.
        chat.send_state = "1";
        chat.read_state = "0";
        chat.add_time = System.currentTimeMillis();
        chat.insert_time = chat.add_time;
        ChatDao chatDao = new ChatDao(activity);
        chatDao.startWritableDatabase(false);
        chatDao.insert(chat);
        chatDao.closeDatabase(false);
        activity.runOnUiThread(new UnreadRefreshTask(activity));
    }
}
