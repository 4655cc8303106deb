/*
 * Holds one DataKeeper for the app, made on the first init call with the wenger_storage_file name;
 * getDataKeeper returns null until then, and later init calls keep the first instance.
 */
package com.milavan.wenger_base.utils;

import android.content.Context;

import app.util.DataKeeper;

public class StorageUtil {
    private static final String FILE_NAME = "wenger_storage_file";
    
    private static final StorageUtil ourInstance = new StorageUtil();
    private DataKeeper mDataKeeper = null;

    private StorageUtil() {
    }

    public static StorageUtil getInstance() {
        return ourInstance;
    }

    public DataKeeper getDataKeeper() {
        return mDataKeeper;
    }

    public void init(Context context) {
        if(mDataKeeper == null) {
            mDataKeeper = new DataKeeper(context, FILE_NAME);
        }
    }
}
