/*
 * Declares a mapping from a resource key to another key, together with a default key and a shared
 * default-key constant.
 */
package com.milavan.print.core.prepare.dynamic;

public interface ResourceMappingService<T> {

	public static final String DEFAULT_KEY = "";

	String defaultKey();

	String mapping(String key);
}
