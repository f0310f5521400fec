/*
 * On each push broadcast, saves a notice row for the current user, marks newNotice as "1" in the
 * user preferences, and sends a local broadcast so an open page can show its badge.
 */
package com.ixlario.customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.ixlario.customer.db.model.NoticeDao;
import com.ixlario.customer.db.model.NoticeInfo;
import com.ixlario.customer.util.MetaDataUtil;

/**
 * 推送的通知：存入通知表，记下有新通知（"newNotice"为"1"），并广播给"我的"页面显示红点
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 与BaseActivity的用户信息文件相同
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        NoticeInfo info = new NoticeInfo();
        info.message_id = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        // Falls back to an empty user id when none is stored, so the notice is still saved.
        info.user_id = prefs.getString("user_id", "");
        info.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        info.content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        // Passes the current time in milliseconds through strToTime, which stamps the arrival time
        // as yyyy-MM-dd HH:mm.
        info.add_time = MetaDataUtil.strToTime(String.valueOf(System.currentTimeMillis()));

        NoticeDao dao = new NoticeDao(context);
        // The database is opened for writing, used for one insert and closed again on each
        // broadcast.
        dao.startWritableDatabase(false);
        dao.insert(info);
        dao.closeDatabase(false);

        // commit() writes the flag synchronously, so anything reacting to the next broadcast
        // already reads "1".
        prefs.edit().putString("newNotice", "1").commit();
        context.sendBroadcast(new Intent("com.ixlario.customer.notice"));
    }
}
