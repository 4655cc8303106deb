/*
 * Parses a remote configuration string; an empty or null string yields null.
 */
package com.alipay.mobile.antcamera.parameters;

import android.text.TextUtils;

public class RemoteConfig {

	public static RemoteConfig parse(String remoteConfig) {
		if (TextUtils.isEmpty(remoteConfig)) {
			return null;
		}

		return null;
	}
}
