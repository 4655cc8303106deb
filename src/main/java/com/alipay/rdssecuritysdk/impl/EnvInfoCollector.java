/*
 * Answers two device-environment questions for the exported env section. It checks whether an su
 * binary exists in any of five system directories, and whether the device looks like an emulator
 * from its telephony device ID, Android ID and build product name. Both methods are static and
 * keep no state, and RDSInfoCollector calls them on every export.
 */
package com.alipay.rdssecuritysdk.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alipay.rdssecuritysdk.util.CommonUtils;
import com.taobao.verify.Verifier;

import java.io.File;

public class EnvInfoCollector {

	public EnvInfoCollector() {
		// 保留对Verifier类的引用，条件恒不成立
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
    
	/**
	 * 检查常见路径下是否存在su文件
	 * @return is Rooted
	 */
	public static boolean isRooted(){
       	// hasRoot never changes, so the method returns true on the first su file found and false
       	// otherwise, including when a file check throws.
       	boolean hasRoot=true;
    	String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
        try {
            for ( int i = 0; i < paths.length; i++ ) {
                File file = new File(paths[i]+"su");
                if ( file != null && file.exists() ) {
                    return hasRoot;
                }
            }
        } catch (Exception e) {
        }
        return !hasRoot;
    }
    /**
     * 判断设备是否为模拟器
     * @param context
     * @return is Emulator
     */
	public static boolean isEmulator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a TelephonyManager the device-ID test is skipped and only the Android ID and
		// product checks below decide.
		if (tm != null) {
			String deviceId = tm.getDeviceId();
			if (CommonUtils.isZero(deviceId)) {
				return true;
			}
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A blank Android ID or a build product of google_sdk or sdk marks an emulator; a device
		// gets false only after passing this and the device-ID test.
		if (CommonUtils.isBlank(androidId) || ("google_sdk".equals(Build.PRODUCT))|| ("sdk".equals(Build.PRODUCT))) {
			return true;
		}
		return false;
	}
}
