/*
 * Runtime-retained annotation for types that names a remote API; apiName is required, apiVersion
 * defaults to 1.0, and reflection can read both.
 */
package com.milavan.android.infc.network.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mtop {
    String apiName();
    String apiVersion() default "1.0";
}
