/*
 * Reads JSON text from app assets through a lazily created singleton, and tests with fastjson
 * whether a string is a JSON object or array.
 */
package com.milavan.sdk.common.util;

import android.content.Context;

import com.taobao.verify.Verifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class JsonUtil {

	private Context mContext;
	private static JsonUtil mInstance;

	public synchronized static JsonUtil getInstance(Context ctx) {
		if (mInstance == null) {
			// The first Context passed is kept; contexts given to later calls are ignored.
			mInstance = new JsonUtil(ctx);
		}
		return mInstance;
	}

	private JsonUtil(Context ctx) {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.mContext = ctx;
	}

	public String getJsonFromAssetFile(String fileName) {
		InputStream is = null;
		try {
			is = mContext.getAssets().open(fileName);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined without separators, so an asset holding "{", "\"a\":1" and "}"
				// on three lines returns {"a":1}.
				builder.append(line);
			}
			br.close();
			isr.close();
			return builder.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an encoding or I/O failure, whose stack trace was printed.
		return null;
	}

	/**
	 * True when the text parses as a JSON object or array.
	 */
	public static boolean isJsonFormat(String text) {
		if (text == null) {
			return false;
		}
		String trimmed = text.trim();
		// Leading whitespace is trimmed first, so "  [1,2]" passes; "hello" fails here without
		// parsing, and "{bad" fails when the parse throws.
		if (!(trimmed.startsWith("{") || trimmed.startsWith("["))) {
			return false;
		}
		try {
			com.alibaba.fastjson.JSON.parse(trimmed);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
