// Stand-in for the AliUser SDK's app-lifetime tracking: the event goes to the Android log.
package com.ali.user.mobile.log;

import android.util.Log;

public class LongLifeCycleUserTrack {
    public static void sendUT(String event) {
        Log.d("login.UserTrack", event);
    }
}
