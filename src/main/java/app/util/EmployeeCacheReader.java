/*
 * Keeps string values in private SharedPreferences files, one per module name, and offers phone
 * call and SMS helpers. Every save, read and remove alias funnels into the same three methods.
 * Those methods resolve the file with prefs, so each alias with the same module and key sees the
 * same data.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.android.cnweexsdk.etc.CNWXConstant;

/**
 * String values kept per module in SharedPreferences (the page modules' storage, and the
 * current employee under "NOW_EMPLOYY_KEY"), plus the call/SMS actions of those modules.
 * A null or empty module name means the shared "wxdata" file.
 */
public class EmployeeCacheReader {

    private static SharedPreferences prefs(Context context, String moduleName) {
        // Null and empty module names both map to the shared CNWXConstant file, so callers that
        // pass either share one store.
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = CNWXConstant.SHAREPREFERENCE_NAME;
        }
        return context.getSharedPreferences(moduleName, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String moduleName, String key, String value) {
        // commit writes synchronously on the calling thread. Its boolean result is dropped here,
        // so save gives no sign of a failed write.
        prefs(context, moduleName).edit().putString(key, value).commit();
    }

    public static void saveStorage(Context context, String moduleName, String key, String value) {
        save(context, moduleName, key, value);
    }

    public static void saveValue(Context context, String moduleName, String key, String value) {
        save(context, moduleName, key, value);
    }

    public static void write(Context context, String moduleName, String key, String value) {
        save(context, moduleName, key, value);
    }

    /** The stored value, or "" when there is none. */
    public static String read(Context context, String moduleName, String key) {
        // A missing key reads as "", so an absent value and a stored empty string look the same to
        // callers.
        return prefs(context, moduleName).getString(key, "");
    }

    public static String get(Context context, String moduleName, String key) {
        return read(context, moduleName, key);
    }

    public static String getStorage(Context context, String moduleName, String key) {
        return read(context, moduleName, key);
    }

    public static String getValue(Context context, String moduleName, String key) {
        return read(context, moduleName, key);
    }

    public static String getString(Context context, String moduleName, String key) {
        return read(context, moduleName, key);
    }

    public static String readCache(Context context, String moduleName, String key) {
        return read(context, moduleName, key);
    }

    public static String readString(Context context, String moduleName, String key) {
        return read(context, moduleName, key);
    }

    /** False only when removing failed. */
    public static boolean remove(Context context, String moduleName, String key) {
        try {
            // commit returns false when the write fails, and any exception is turned into false
            // too. Removing a key that isn't there still commits and normally returns true.
            return prefs(context, moduleName).edit().remove(key).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean removeStorage(Context context, String moduleName, String key) {
        return remove(context, moduleName, key);
    }

    public static boolean removeValue(Context context, String moduleName, String key) {
        return remove(context, moduleName, key);
    }

    /**
     * Dials the number; with choose set, the user first picks between calling and texting.
     */
    public static void callPhone(final Context context, final String phoneNumber, boolean choose) {
        // context must be able to show a dialog, normally an Activity. Item 0 dials and item 1
        // opens the SMS screen with no prefilled body.
        if (choose) {
            new AlertDialog.Builder(context)
                    .setItems(new String[]{"拨打电话", "发送短信"}, (dialog, which) -> {
                        if (which == 0) {
                            // ACTION_CALL places the call directly, so the app needs the
                            // CALL_PHONE permission or startActivity throws a SecurityException.
                            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                        } else {
                            sendSms(context, phoneNumber, null);
                        }
                    })
                    .show();
        } else {
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        }
    }

    public static void sendSms(Context context, String phoneNumber, String content) {
        // The smsto: URI opens a messaging app addressed to the number, and sms_body prefills the
        // text; a null content leaves it blank.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }
}
