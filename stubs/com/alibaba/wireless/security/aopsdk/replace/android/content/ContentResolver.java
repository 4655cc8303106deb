/*
 * Stand-in for Security Guard's AOP replacement of android.content.ContentResolver: the calls go
 * straight to Android's.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.content.ContentValues;
import android.net.Uri;

public class ContentResolver {

    public static Uri insert(android.content.ContentResolver resolver, Uri uri, ContentValues values) {
        return resolver.insert(uri, values);
    }

    public static int update(android.content.ContentResolver resolver, Uri uri, ContentValues values,
                             String where, String[] selectionArgs) {
        return resolver.update(uri, values, where, selectionArgs);
    }

    public static int delete(android.content.ContentResolver resolver, Uri uri, String where, String[] selectionArgs) {
        return resolver.delete(uri, where, selectionArgs);
    }
}
