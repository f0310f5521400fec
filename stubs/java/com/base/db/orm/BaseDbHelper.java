// Stand-in for the outside ORM's open helper (com.base.db.orm): an SQLiteOpenHelper that creates
// the tables of its model classes; the subclass gives the upgrade steps.
package com.base.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

    private final Class<?>[] modelClasses;

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbTableUtils.createTablesByClasses(db, modelClasses);
    }
}
