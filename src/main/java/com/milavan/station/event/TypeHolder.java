/*
 * Declares one package-private static Class field, which evaluates to String.class because its
 * condition is always true.
 */
package com.milavan.station.event;

import com.taobao.verify.Verifier;

public class TypeHolder {
	static Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;
}
