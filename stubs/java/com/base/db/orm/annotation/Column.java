// Stand-in for the outside ORM's column annotation (com.base.db.orm): a field stored in a column;
// type, when given, is the column's SQL type as written.
package com.base.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    String type() default "";
}
