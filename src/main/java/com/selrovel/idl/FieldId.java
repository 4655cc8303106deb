/*
 * Runtime-retained annotation for fields, holding one int value that reflection can read while the
 * program runs.
 */
package com.selrovel.idl;

import com.taobao.verify.Verifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldId {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	int value();
}
