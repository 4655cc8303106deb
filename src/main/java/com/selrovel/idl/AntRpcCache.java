/*
 * Marker annotation with no value for methods, kept at run time so reflection can check whether a
 * method carries it.
 */
package com.selrovel.idl;

import com.taobao.verify.Verifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AntRpcCache {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
