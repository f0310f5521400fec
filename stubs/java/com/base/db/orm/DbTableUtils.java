// Stand-in for the outside ORM's table builder (com.base.db.orm): one table per model class, one
// column per @Column field (String as TEXT, numbers as INTEGER, unless the column names a type).
package com.base.db.orm;

import android.database.sqlite.SQLiteDatabase;

import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.PrimaryKey;
import com.base.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbTableUtils {

    public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> clazz : classes) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(clazz.getAnnotation(Table.class).name()).append(" (");
            List<Field> fields = columnFields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                Column column = field.getAnnotation(Column.class);
                String type;
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    type = "INTEGER PRIMARY KEY AUTOINCREMENT";
                } else if (column.type().length() > 0) {
                    type = column.type();
                } else {
                    type = field.getType() == String.class ? "TEXT" : "INTEGER";
                }
                sql.append(i > 0 ? ", " : "").append(column.name()).append(' ').append(type);
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    /** The fields of the class that have a column, made accessible. */
    public static List<Field> columnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
