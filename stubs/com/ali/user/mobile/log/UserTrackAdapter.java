// Stand-in for the Havana login SDK's tracking adapter: the login events go to the Android log.
package com.ali.user.mobile.log;

import android.util.Log;

import java.util.Properties;

public class UserTrackAdapter {
    private static final String TAG = "login.UserTrack";

    public static void sendUT(String page, String event, String arg1, String arg2, Properties properties) {
        Log.d(TAG, page + "|" + event + "|" + arg1 + "|" + arg2 + "|" + properties);
    }

    public static void sendUT(String page, String event, String arg1, Properties properties) {
        Log.d(TAG, page + "|" + event + "|" + arg1 + "|" + properties);
    }

    public static void sendUT(String page, String event, Properties properties) {
        Log.d(TAG, page + "|" + event + "|" + properties);
    }

    public static void sendControlUT(String page, String control) {
        Log.d(TAG, page + "|" + control);
    }
}
