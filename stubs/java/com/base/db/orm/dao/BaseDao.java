// Stand-in for the outside ORM's DAO (com.base.db.orm): reads and writes the rows of one model
// class over android.database.sqlite, values always passed as SQL parameters. A failed statement
// is logged and gives an empty list, a count of 0 or -1.
package com.base.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.base.db.orm.DbTableUtils;
import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.PrimaryKey;
import com.base.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseDao<T> {

    private static final String TAG = "BaseDao";

    private final SQLiteOpenHelper helper;
    private final Class<T> clazz;
    private final String table;
    private final List<Field> fields;
    private String primaryKey;
    private SQLiteDatabase db;

    public BaseDao(SQLiteOpenHelper helper, Class<T> clazz) {
        this.helper = helper;
        this.clazz = clazz;
        this.table = clazz.getAnnotation(Table.class).name();
        this.fields = DbTableUtils.columnFields(clazz);
        for (Field field : fields) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = field.getAnnotation(Column.class).name();
            }
        }
    }

    public void startReadableDatabase(boolean transaction) {
        open(helper.getReadableDatabase(), transaction);
    }

    public void startWritableDatabase(boolean transaction) {
        open(helper.getWritableDatabase(), transaction);
    }

    private void open(SQLiteDatabase database, boolean transaction) {
        db = database;
        if (transaction) {
            db.beginTransaction();
        }
    }

    /** Commits the open transaction, if one was asked for and is open, then closes. */
    public void closeDatabase(boolean transaction) {
        if (db == null) {
            return;
        }
        try {
            if (transaction && db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } finally {
            db.close();
            db = null;
        }
    }

    public List<T> queryList() {
        return queryList(null, null);
    }

    public List<T> queryList(String selection, String[] selectionArgs) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.query(table, null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList " + table, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public int queryCount(String selection, String[] selectionArgs) {
        try {
            return (int) DatabaseUtils.queryNumEntries(db, table, selection, selectionArgs);
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCount " + table, e);
            return 0;
        }
    }

    /** Inserts the entity without its primary key and its null fields; gives the new row id. */
    public long insert(T entity) {
        try {
            return db.insert(table, null, values(entity));
        } catch (Exception e) {
            Log.e(TAG, "insert " + table, e);
            return -1;
        }
    }

    /** Sets the entity's non-null fields (its primary key aside) on the rows that match. */
    public int update(T entity, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values(entity), whereClause, whereArgs);
        } catch (Exception e) {
            Log.e(TAG, "update " + table, e);
            return -1;
        }
    }

    private ContentValues values(T entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value = field.get(entity);
            String name = field.getAnnotation(Column.class).name();
            if (value == null || field.isAnnotationPresent(PrimaryKey.class)) {
                continue;
            }
            if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    /** Gives the number of rows inserted. */
    public long insertList(List<T> entities) {
        long count = 0;
        for (T entity : entities) {
            if (insert(entity) != -1) {
                count++;
            }
        }
        return count;
    }

    public int delete(int id) {
        try {
            return db.delete(table, primaryKey + " = ?", new String[]{String.valueOf(id)});
        } catch (RuntimeException e) {
            Log.e(TAG, "delete " + table, e);
            return -1;
        }
    }

    public int deleteAll() {
        try {
            return db.delete(table, null, null);
        } catch (RuntimeException e) {
            Log.e(TAG, "deleteAll " + table, e);
            return -1;
        }
    }

    private T read(Cursor cursor) throws Exception {
        T entity = clazz.getDeclaredConstructor().newInstance();
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else {
                field.set(entity, cursor.getString(index));
            }
        }
        return entity;
    }
}
