/*
 * Runtime-retained annotation placed on classes, holding one string value that reflection can read
 * while the program runs.
 */
package com.selrovel.idl;

import com.taobao.verify.Verifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppName {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	String value();
}
