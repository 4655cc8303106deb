/*
 * Counts, per bundle and per calendar day, how often a notification has been recorded, in the
 * "notification_record" preferences opened from UpdateRuntime's context. Each key is the bundle
 * name followed by today's yyyy-MM-dd date, so a new day starts with a missing key, which
 * getDailyCount reports as -1. incrementDailyCount caps the stored value at max. It also prunes
 * keys from earlier days when a day's first count is written.
 */
package com.taobao.update.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.update.framework.UpdateRuntime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationRecord {
    /**
     * Does nothing for an empty name or a max of zero or less. Example with max 3: the count goes
     * -1, 1, 2, 3 and then stays at 3.
     */
    public static void incrementDailyCount(String bundleName,int max){
        if(!TextUtils.isEmpty(bundleName) && max>0) {
            int current = getDailyCount(bundleName);
            SharedPreferences.Editor editor = getRecordPrefs().edit();
            String key = buildDailyKey(bundleName);
            if(current<=0){
                // The first count of a day drops the keys of earlier days.
                String today = key.substring(bundleName.length());
                for (String storedKey : getRecordPrefs().getAll().keySet()) {
                    if (!storedKey.endsWith(today)) {
                        editor.remove(storedKey);
                    }
                }
                editor.putInt(key, 1);
            }else if(current<max){
                editor.putInt(key, current + 1);
            }
            // commit writes synchronously, so a getDailyCount call that follows sees the new
            // value.
            editor.commit();
        }
    }

    public static int getDailyCount(String packageName){
        if(!TextUtils.isEmpty(packageName)){
            SharedPreferences prefs = getRecordPrefs();
            String key = buildDailyKey(packageName);
            return prefs.getInt(key,-1);
        }
        return -1;
    }

    private static String buildDailyKey(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return "";
        }
        // The date uses the device's default time zone and locale, so the day boundary follows
        // local time.
        return packageName + (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
    }

    public static SharedPreferences getRecordPrefs() {
        return UpdateRuntime.getContext()
                .getSharedPreferences("notification_record", 0);
    }
}
