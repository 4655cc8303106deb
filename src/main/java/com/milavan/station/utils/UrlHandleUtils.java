/*
 * Routes a URL to a page. A webAddress or weexAddress marker chooses a fixed webview or container
 * page and passes the text after the marker as the "url" extra, navType hints or a .js ending pass
 * the whole URL, and anything else goes straight to Nav. getNavUrl does the same marker split
 * without navigating.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.station.navigation.Nav;

public class UrlHandleUtils {
	public static String getNavUrl(String url) {
		if (url.contains("?webAddress=") || url.contains("?weexAddress=")) {

			String[] params = url.split(url.contains("?webAddress=") ? "\\?webAddress=" : "\\?weexAddress=");
			if (params != null && params.length == 2) {
				url = params[1];
			}
		}

		return url;
	}
	
	public static void navgation(String url,Context context) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		
		// The checks run in this order, so webAddress wins over weexAddress and both win over
		// navType; a marker URL that doesn't split into two parts returns without navigating.
		if (url.contains("?webAddress=")) {

			String[] params = url.split("\\?webAddress=");
			if (params != null && params.length == 2) {
				String webUrl = params[1];
				Bundle bundle = new Bundle();
				bundle.putString("url",webUrl);
				Nav.from(context).withExtras(bundle).toUri("http://milavan.com/new_webview");
				
			}
			return;
		}
		
		
		if (url.contains("?weexAddress=")) {

			String[] params = url.split("\\?weexAddress=");
			if (params != null && params.length == 2) {
				String webUrl = params[1];
				Bundle bundle = new Bundle();
				bundle.putString("url",webUrl);
				Nav.from(context).withExtras(bundle).toUri("http://milavan.com/stwx_container");
			}
			return;
		}

		if (url.contains("navType=weex") || url.endsWith(".js")) {
			Bundle bundle = new Bundle();
			bundle.putString("url",url);
			Nav.from(context).withExtras(bundle).toUri("http://milavan.com/stwx_container");
			return;
		}

		if (url.contains("navType=h5")) {
			Bundle bundle = new Bundle();
			bundle.putString("url",url);
			Nav.from(context).withExtras(bundle).toUri("http://milavan.com/new_webview");
			return;
		}

		Nav.from(context).toUri(url);
		
	}
}
