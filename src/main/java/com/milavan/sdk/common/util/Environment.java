/*
 * Gathers device, screen and SDK facts, fetching the application context from
 * CourierSDK.instance() and caching results in static fields. imei() is the involved path: it
 * reuses an identifier from a cache file while the OS release, model and brand are unchanged.
 * Otherwise it queries TelephonyManager, validates the answer, and rewrites or deletes that file.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.milavan.sdk.CourierSDK;
import com.ta.utdid2.device.UTDevice;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class Environment {
	private static String screenInfo;
	private static String sDeviceId;
	/**
	 * 设备IMEI
	 */
    private static String imei;
    private static PackageInfo packageInfo;
    private Environment(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    };
    
    /**
     * Keeps ASCII letters, digits and . _ - /, turns spaces into underscores and drops everything
     * else, so "Nexus 5 (x)" becomes "Nexus_5_x".
     */
    private static String escapeSource(String source) {
        StringBuilder builder = new StringBuilder();
 
        for (char ch : source.toCharArray()) {
            if (ch >= 'a' && ch <= 'z') {
                builder.append(ch);
            } 
            else if (ch >= 'A' && ch <= 'Z') {
                builder.append(ch);
            } 
            else if (ch >= '0' && ch <= '9') {
                builder.append(ch);
            } 
            else if (ch == '.' || ch == '_' || ch == '-' || ch == '/') {
                builder.append(ch);
            } 
            else if (ch == ' ') {
                builder.append('_');
            }
        }
        return builder.toString();
    }

    private static PackageInfo pkgInfo() {
		// Stays null when the lookup fails, so the next call tries again.
		if (packageInfo == null) {
			try {
				Context context = CourierSDK.instance().getApplicationContext();
				PackageManager pm = context.getPackageManager();
				packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return packageInfo;
    }
	
    @Deprecated
	public static String imei() {
		if (imei == null) {
			// The fingerprint is capped at 64 chars and its newlines are replaced because the
			// cache file is line-based: fingerprint, newline, identifier, newline.
			String info = Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + Build.BRAND;
			if (info.length() > 64) {
				info = info.substring(0, 64);
			}
			if (info.indexOf('\n') >= 0) {
				info = info.replace('\n', ' ');
			}

			String cachedInfo = null;
			String cachedDeviceId = null;
	
			try {
				Context context = CourierSDK.instance().getApplicationContext();
				File file = new File(context.getCacheDir(), "cached_imei");
				FileInputStream input = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int length = input.read(buffer);
				input.close();
				// A single read of up to 1024 bytes; any exception, such as a missing file or one
				// lacking either newline, leaves both cached values null.
				String cached = new String(buffer, 0, length, "UTF-8");

				int pos1 = cached.indexOf('\n');
				cachedInfo = cached.substring(0, pos1);

				int pos2 = cached.indexOf('\n', pos1 + 1);
				cachedDeviceId = cached.substring(pos1 + 1, pos2);
			}
			catch (Exception e) {
			}

			// The cached identifier is used only while the fingerprint matches, so an OS update
			// discards it.
			if (info.equals(cachedInfo)) {
				imei = cachedDeviceId;
			}

			if (imei == null) {
		        try {
		            Context context = CourierSDK.instance().getApplicationContext();
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					imei = tm.getDeviceId();
					if (imei != null) {
						// Identifiers shorter than 8 chars or made of one repeated char, such as
						// "11111111", count as absent.
						if (imei.length() < 8) { //imei至少是8位以上	
							imei = null;
						}
						else { //所有字符相同时视为无效
							char c = imei.charAt(0);
							boolean same = true;
							for (int i = imei.length() - 1; i >=0; i--) {
								if (c != imei.charAt(i)) {
									same = false;
									break;
								}
							}
							if (same) {
								imei = null;
							}
						}
					}
		        }
		        catch (Exception e) {
		        }
		        if (imei != null) {
					try {
						Context context = CourierSDK.instance().getApplicationContext();
						File file = new File(context.getCacheDir(), "cached_imei");
						FileOutputStream output = new FileOutputStream(file);
						// Only validated identifiers reach the file, so later cache hits skip
						// validation.
						output.write((info + '\n' + imei + '\n').getBytes("UTF-8"));
						output.close();
					}
					catch (Exception e) {
					}
				}
		        else {
					Context context = CourierSDK.instance().getApplicationContext();
					File file = new File(context.getCacheDir(), "cached_imei");
					// Removing the file keeps an old identifier from matching a later fingerprint.
					file.delete();
		        }
			}
	
			if (imei == null) {	
	            // The fallback is kept in the static field but never written to the file, so this
	            // process returns it without retrying, while a new process tries again.
	            imei = "00000000000000";
	        }
		}
		return imei;
	}
	
	public static String screenInfo() {
		// Built once, e.g. "screenwidth=1080&screenheight=1920&screendensity=3.0"; later display
		// changes are not picked up.
		if (TextUtils.isEmpty(screenInfo)) {
			Context context = CourierSDK.instance().getApplicationContext();
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			StringBuilder builder = new StringBuilder();
			builder.append("screenwidth=");
			builder.append(metrics.widthPixels);
			builder.append("&screenheight=");
			builder.append(metrics.heightPixels);
			builder.append("&screendensity=");
			builder.append(metrics.density);
			screenInfo = builder.toString();
		}
		return screenInfo;
	}

	/**
	 * 是否开启debug模式	
	 */
	public static boolean isDebug() {
		return false;
	}
	
	/**
	 * sdk版本
	 */
	public static String version() {
		return "3.1.0";
	}
	
	/**
	 * 获取设备号
	 */
	public static String deviceID(Context context) {
		// Not cached here; each call asks UTDevice.
		return UTDevice.getUtdid(context);
	}
	 

	/**
	 * 终端用户代理信息: the device and app description (UserAgentModel) as JSON text.
	 */
	public static String getUserAgent(Context context) {
		return com.alibaba.fastjson.JSON.toJSONString(new com.milavan.sdk.user.api.login.UserAgentModel(context));
	}

	/**
	 * 获得设备的sdk版本 
	 */
	public static int getDeviceSDK() {
		return Build.VERSION.SDK_INT;
	}

}
