/*
 * Loads and saves setting objects as JSON with Gson through files, streams or strings. Every read
 * and the write pass the object to handle(), which applies a ResourceProperties' proxy and
 * font-check options to EnvHelper, so loading or saving those settings also changes live process
 * state.
 */
package com.milavan.print.core.helper;

import com.milavan.print.core.resource.bean.ResourceProperties;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;

import app.util.CacheUtils;
import app.util.CharsetConstants;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.StreamUtils;

public class PropertiesUtils {
	private static final Logger4 log = LogManager2.getLogger("template_print");

	static void handle(Object value) {
		// Only a value that is itself ResourceProperties is applied; a list or map of them, as the
		// TypeToken overloads may return, is not.
		if (value instanceof ResourceProperties) {
			ResourceProperties properties = (ResourceProperties) value;
			EnvHelper.setProxy(properties.getProxySetting());
			EnvHelper.checkDefaultFontDisplay(properties.isFontCheck());
		}
	}

	public static <R> R readSettingFromPath(String dir, String p, Class<R> clz) {
		// dir and p are joined by plain concatenation, so dir needs its own trailing separator.
		String content = CacheUtils.readFile(dir + p, CharsetConstants.UTF_8);
		log.info("read {}", dir + p);
		return readSettingFromString(content, clz);
	}

	public static <R> R readSettingFromStream(InputStream dir, Class<R> clz) {
		String content = StreamUtils.readToString(dir);
		return readSettingFromString(content, clz);
	}

	public static <R> R readSettingFromString(String content, Class<R> clz) {
		Gson gson = new Gson();
		// Empty content gives null from Gson, which handle ignores.
		R value = gson.fromJson(content, clz);
		handle(value);
		return value;
	}

	public static void writeSetting(String p, Object value) {
		// Settings are applied before serializing, so they take effect before the file is written.
		handle(value);
		Gson gson = new Gson();
		String json = gson.toJson(value);
		log.info("write setting to {}", p);
		CacheUtils.writeFile(json, p, CharsetConstants.UTF_8);
	}

	public static <R> R readSettingFromPath(String p, Class<R> clz) {
		String content = CacheUtils.readFile(p, CharsetConstants.UTF_8);
		log.info("read {}", p);
		return readSettingFromString(content, clz);
	}

	public static <R> R readSettingFromPath(String p, TypeToken<R> ty) {
		String content = CacheUtils.readFile(p, CharsetConstants.UTF_8);
		Gson gson = new Gson();
		log.info("read {}", p);
		R values = gson.fromJson(content, ty.getType());
		handle(values);
		return values;
	}

	public static <R> R readSettingFromPath(String dir, String p, TypeToken<R> ty) {
		String content = CacheUtils.readFile(dir + p, CharsetConstants.UTF_8);
		Gson gson = new Gson();
		log.info("read {}", dir + p);
		R values = gson.fromJson(content, ty.getType());
		handle(values);
		return values;
	}
}
