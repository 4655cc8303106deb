package com.milavan.station.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class UrlSchemeUtil {

	public static String milavanScheme = "milavan";
	public static String taobaoKey = "taobao";
	public static String refParam = "ref";
	static String guoguoHost = "guoguo";

	/**
	 * Decodes the url and, if it has the milavan scheme and the guoguo host,
	 * reads the "url" field of the JSON held in its "ref" parameter.
	 * 
	 * @return The url contained in the "ref" param, if present, otherwise the
	 *         origin input url.
	 */
	public static String unwrapRefUrl(String policyUrl) {
		try {
			// A null input throws here, and the catch below returns it unchanged.
			String jumpUrl = URLDecoder.decode(policyUrl, "UTF-8");

			if (isMilavanScheme(jumpUrl)) {
				if (isGuoguoHost(jumpUrl)) {
					Uri uri = Uri.parse(jumpUrl);
					// The literal "ref" is read, not refParam. getQueryParameter decodes the value
					// once more.
					String refParamValue = uri.getQueryParameter("ref");
					if (!TextUtils.isEmpty(refParamValue)) {
						JSONObject json = new JSONObject(refParamValue);
						// A missing "url" field or malformed JSON throws, so the input is
						// returned.
						return json.getString("url");
					}
				}
			}

		} catch (Throwable e) {

		}
		// The original input is returned, not its decoded form.
		return policyUrl;
	}

	/**
	 * Whether the scheme of the url equals {@link #milavanScheme}.
	 * 
	 * @param url
	 */
	public static boolean isMilavanScheme(final String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		} else {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (milavanScheme.equals(scheme)) { return true; }
		}

		return false;
	}

	/**
	 * Whether the host of the url equals {@link #guoguoHost}.
	 * 
	 * @param url
	 */
	public static boolean isGuoguoHost(final String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		} else {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (guoguoHost.equals(host)) { return true; }
		}
		return false;
	}

}
