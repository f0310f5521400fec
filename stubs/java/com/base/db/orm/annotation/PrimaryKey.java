// Stand-in for the outside ORM's primary key annotation (com.base.db.orm): the column is an
// INTEGER PRIMARY KEY AUTOINCREMENT, left out of inserts.
package com.base.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
