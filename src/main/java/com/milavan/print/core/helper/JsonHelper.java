/*
 * Gson helpers that read fields with fallbacks and merge JSON trees in place.
 */
package com.milavan.print.core.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class JsonHelper {

	/**
	 * Absent or non-object values yield a new empty object that is not added to obj.
	 */
	public static JsonObject getObject(JsonObject obj, String k) {
		if (obj.has(k)) {
			JsonElement ele = obj.get(k);
			if (ele.isJsonObject()) {
				return ele.getAsJsonObject();
			}
		}
		return new JsonObject();
	}

	public static String getString(JsonObject obj, String k, String def) {
		if (obj.has(k)) {
			JsonElement ele = obj.get(k);
			if (ele.isJsonPrimitive()) {
				return ele.getAsString();
			}
		}
		return def;
	}

	/**
	 * Overwrites base by index and appends extras: base [1,2,3] with val [9] becomes [9,2,3].
	 */
	public static JsonElement mergeArray(JsonArray base, JsonArray val) {
		for (int i = 0; i < val.size(); ++i) {
			JsonElement element = val.get(i);
			if (i >= base.size()) {
				base.add(element);
			} else {
				base.set(i, element);
			}
		}
		return base;
	}

	/**
	 * Objects and arrays merge recursively and anything else is replaced; val must be the same
	 * kind as base there, or the getAs call throws.
	 */
	public static JsonElement mergeJsonValue(JsonElement base, JsonElement val) {
		if (base.isJsonObject()) {
			return mergeObject(base.getAsJsonObject(), val.getAsJsonObject());
		} else if (base.isJsonArray()) {
			return mergeArray(base.getAsJsonArray(), val.getAsJsonArray());
		} else {
			return val;
		}
	}

	/**
	 * Copies every entry of the second argument into the first, merging recursively where the key
	 * already exists, and returns the mutated first argument.
	 */
	public static JsonElement mergeObject(JsonObject val, JsonObject base) {
		for (Map.Entry<String, JsonElement> entry : base.entrySet()) {
			JsonElement element = entry.getValue();
			if (val.has(entry.getKey())) {
				element = JsonHelper.mergeJsonValue(val.get(entry.getKey()), entry.getValue());
			}
			val.add(entry.getKey(), element);
		}
		return val;
	}

}
