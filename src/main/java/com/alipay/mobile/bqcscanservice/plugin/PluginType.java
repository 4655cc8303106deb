/*
 * Lists four plugin kinds for the scan service; every constant is built through the shared
 * no-argument constructor.
 */
package com.alipay.mobile.bqcscanservice.plugin;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.taobao.verify.Verifier;

public enum PluginType {
	PermissionPlugin,
	LbsPlugin,
	StartAppPlugin,
	ThreeDimensionControlPlugin;

	PluginType() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
}
