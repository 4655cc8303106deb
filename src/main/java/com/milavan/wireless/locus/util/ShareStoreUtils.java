/*
 * Reads and writes string and int values in private SharedPreferences files, one file per class,
 * named by the class's simple name. Null arguments make each method a no-op or return a default
 * value.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;

public class ShareStoreUtils {
    public static void setString(Context context, Class<?> main, String key, String value){
        if(context == null || main == null || key == null){
            return;
        }
        // apply() updates the in-memory values at once and writes to disk in the background.
        context.getSharedPreferences(main.getSimpleName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
    public static String getString(Context context, Class<?> main, String key){
        if(context == null || main == null || key == null){
            return null;
        }
        // Returns "" for a missing key but null for null arguments, so the two cases can be told
        // apart.
        return context.getSharedPreferences(main.getSimpleName(), Context.MODE_PRIVATE).getString(key, "");
    }
    public static void setInt(Context context, Class<?> main, String key, int value){
        if(context == null || main == null || key == null){
            return;
        }
        context.getSharedPreferences(main.getSimpleName(), Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
    public static int getInt(Context context, Class<?> main, String key){
        if(context == null || main == null || key == null){
            return 0;
        }
        // Returns 0 both for a missing key and for null arguments, so neither can be told apart
        // from a stored 0.
        return context.getSharedPreferences(main.getSimpleName(), Context.MODE_PRIVATE).getInt(key, 0);
    }
}
