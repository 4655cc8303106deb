/*
 * Exposes an init entry point taking a Context whose body is empty.
 */
package com.milavan.wenger_channel;

import android.content.Context;

public class WChannel {

    private static final String TAG = "WChannel";

    public static void init(Context context) {
    }
}
