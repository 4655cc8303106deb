/*
 * Looks up resource ids by name at run time in the application's own package. Each typed helper
 * passes a fixed resource type to one shared lookup.
 */
package com.alipay.android.monitor.util;

import android.content.Context;

import com.taobao.verify.Verifier;

public class ResourceUtil {
	public ResourceUtil() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public static int getResourseIdByName(Context context, String className,
			String name) {
		int errorId = context.getResources().getIdentifier(name, className,
				context.getPackageName());
		// getIdentifier returns 0 when no such resource exists. The 0 is logged only if
		// MonitorLogCat's switch is on, and it is still returned, so callers must check for it.
		if (errorId == 0) {
			MonitorLogCat.Loge("Res", "res:" + className + " " + name
					+ " not found,check the res folder");
		}
		return errorId;
	}

	public static int getIdByName(Context context, String name) {
		return getResourseIdByName(context, "id", name);
	}

	public static int getRawIdByName(Context context, String name) {
		return getResourseIdByName(context, "raw", name);
	}

	public static int getStringIdByName(Context context, String name) {
		return getResourseIdByName(context, "string", name);
	}

	public static int getDrawableIdByName(Context context, String name) {
		return getResourseIdByName(context, "drawable", name);
	}

}
