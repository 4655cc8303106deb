/*
 * Marks a request class with its MTOP API name and version. Runtime retention is what lets
 * HttpHelper read it through getAnnotation.
 */
package com.milavan.wenger_base.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface Mtop {

  String apiName();

  String apiVersion() default "1.0";
}
