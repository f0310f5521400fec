/*
 * Builds the app's SQLite database, ixlario.db, at schema version 2, passing the seven annotated
 * model classes to BaseDbHelper. onUpgrade walks a step counter that starts at the stored version.
 * A version-1 database gets the TOrderInfo table and moves to step 2. Step 2 only advances the
 * counter to 3 and does no schema work.
 */
package com.ixlario.customer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.db.orm.BaseDbHelper;
import com.base.db.orm.DbTableUtils;
import com.ixlario.customer.db.model.ChatInfo;
import com.ixlario.customer.db.model.ChatListInfo;
import com.ixlario.customer.db.model.DesignerInfo;
import com.ixlario.customer.db.model.NoticeInfo;
import com.ixlario.customer.db.model.OrderInfo;
import com.ixlario.customer.db.model.SearchHistoryInfo;
import com.ixlario.customer.db.model.WorkInfo;

public class DatabaseHelper extends BaseDbHelper {

    /**
     * Used only inside onUpgrade, which overwrites it from oldVersion before any check.
     */
    private int upgradeStep = 1;

    /**
     * These classes, with the name and version, are what the constructor hands to BaseDbHelper.
     */
    private static final Class<?>[] modelClasses = new Class<?>[]{
                    SearchHistoryInfo.class,
                    WorkInfo.class,
                    ChatInfo.class,// 保存聊天内容的表
                    DesignerInfo.class,//保存设计师也名单的表
                    ChatListInfo.class,//保存聊天内容的list的表
                    NoticeInfo.class,//保存消息信息的表
                    OrderInfo.class};

    public DatabaseHelper(Context context) {
        super(context, "ixlario.db", null,  2,  modelClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each if block handles one step and then advances the counter, so the blocks run in order
        // from the old version. For example, oldVersion 1 creates OrderInfo's table, becomes 2,
        // then becomes 3.
        upgradeStep = oldVersion;
        // version 1 had no order table
        if (upgradeStep == 1) {
            DbTableUtils.createTablesByClasses(db, new Class[]{OrderInfo.class});
            upgradeStep = 2;
        }
        if (upgradeStep == 2) {
            upgradeStep = 3;
        }
    }
}
