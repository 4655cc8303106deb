/*
 * Pairs a string key with convert, which turns a raw value into T.
 */
package com.milavan.print.core.message.property;

public interface Property<T> {

	public T convert(Object rawValue);

	public String key();
}
