/*
 * Property that converts with an unchecked cast, so nothing is checked here and a wrong type fails
 * only where T is used.
 */
package com.milavan.print.core.message.property.impl;

import com.milavan.print.core.message.property.Property;

import lombok.Data;

@Data
public class TypeProperty<T> implements Property<T>{
	final String key;
	@Override
	@SuppressWarnings("unchecked")
	public T convert(Object rawValue) {
		return (T)rawValue;
	}

	@Override
	public String key() {
		return this.key;
	}

}
