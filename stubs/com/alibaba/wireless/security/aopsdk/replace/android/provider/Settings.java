/*
 * Stand-in for Security Guard's AOP replacement of android.provider.Settings: the calls go
 * straight to Android's.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.provider;

import android.content.ContentResolver;

public class Settings {

    public static final class Secure {
        public static int getInt(ContentResolver resolver, String name, int def) {
            return android.provider.Settings.Secure.getInt(resolver, name, def);
        }
    }
}
