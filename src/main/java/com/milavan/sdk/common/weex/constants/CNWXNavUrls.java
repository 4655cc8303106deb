/*
 * Declares a single navigation URL constant for Weex pages and holds no other state.
 */
package com.milavan.sdk.common.weex.constants;

import com.taobao.verify.Verifier;

/**
 * Weex internal url navigation
 */
public class CNWXNavUrls {

	public static final String NAV_URL_WINDVANE = "";

	public CNWXNavUrls() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
}
