package app.util;

import cn.hutool.json.JSON;

/**
 * Functional interface to convert a JSON to entity
 *
 */
@FunctionalInterface
public interface JsonConverter<T> {

	/**
	 * Convert the given JSON to type object
	 * 
	 * @param json Source JSON
	 * @return Instance
	 */
	T convert(JSON json);

}
