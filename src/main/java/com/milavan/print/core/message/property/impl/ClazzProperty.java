/*
 * Property whose convert checks the raw value against the stored Class with Class.cast, throwing
 * ClassCastException on a mismatch.
 */
package com.milavan.print.core.message.property.impl;

import com.milavan.print.core.message.property.Property;

import lombok.Data;

@Data
public class ClazzProperty<T> implements Property<T>{
	final String key;
	final Class<T> clazz;

	@Override
	public T convert(Object rawValue) {
		return this.clazz.cast(rawValue);
	}

	@Override
	public String key() {
		return this.key;
	}

}
