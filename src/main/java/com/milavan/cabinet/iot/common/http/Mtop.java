/*
 * Marks a request class with its Mtop API name, its version (default 1.0) and a signing flag;
 * runtime retention lets the HTTP helpers read it by reflection.
 */
package com.milavan.cabinet.iot.common.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注Mtop调用的方法名和版本号.
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mtop {
    String apiName();

    String apiVersion() default "1.0";

    boolean checkSign() default false;
}
