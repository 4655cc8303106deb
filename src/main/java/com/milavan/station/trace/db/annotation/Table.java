/*
 * Marks a class, kept at runtime, with the database table it maps to, so reflection can read it.
 */
package com.milavan.station.trace.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于annotation table model对应的table
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    String tableName();

}
