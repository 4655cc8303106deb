/*
 * Wraps the SDK's shared preferences with string and boolean accessors. Both fields are set once,
 * when the class is first used, and every put shares one editor and commits synchronously before
 * returning.
 */
package com.milavan.sdk.common.util;

import android.content.SharedPreferences;

import com.milavan.sdk.CourierSDK;

public class PreferencesUtils {
	private static SharedPreferences preferences = CourierSDK.instance().preferences();
	private static SharedPreferences.Editor editor = preferences.edit();
	
	
	public static void putString(String key, String value){
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String getString(String key, String defValue){
		return preferences.getString(key, defValue);
	}
	
	public static void putBoolean(String key, boolean value){
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(String key, boolean defValue){
		return preferences.getBoolean(key, defValue);
	}
}
