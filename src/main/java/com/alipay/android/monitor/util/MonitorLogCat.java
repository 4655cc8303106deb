/*
 * Wraps Android's Log calls behind one process-wide switch, so monitor code can log freely and
 * output appears only after setLogSwitcher(true). Each of the five level methods drops the message
 * when the tag or the value is null, or when the switch is off.
 */
package com.alipay.android.monitor.util;

import android.util.Log;

import com.taobao.verify.Verifier;

public class MonitorLogCat {

	/**
	 * Starts false, so nothing reaches logcat until a caller turns it on.
	 */
	private static boolean isPrintLog = false;

	public MonitorLogCat() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public static boolean getLogStatus() {
		return isPrintLog;
	}

	public static void setLogSwitcher(boolean isOpen) {
		isPrintLog = isOpen;
	}

	public static void Logi(String tag, String value) {
		if (tag != null && value != null) {
			if (isPrintLog == true) {
				Log.i(tag, value);
			}
		}
	}

	public static void Logd(String tag, String value) {
		if (tag != null && value != null) {
			if (isPrintLog == true) {
				Log.d(tag, value);
			}
		}
	}

	public static void Loge(String tag, String value) {
		if (tag != null && value != null) {
			if (isPrintLog == true) {
				Log.e(tag, value);
			}
		}
	}

	public static void Logw(String tag, String value) {
		if (tag != null && value != null) {
			if (isPrintLog == true) {
				Log.w(tag, value);
			}
		}
	}

	public static void Logv(String tag, String value) {
		if (tag != null && value != null) {
			if (isPrintLog == true) {
				Log.v(tag, value);
			}
		}
	}
}
