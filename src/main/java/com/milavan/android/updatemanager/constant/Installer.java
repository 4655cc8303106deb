package com.milavan.android.updatemanager.constant;

import android.util.Log;

/**
 * Result codes of the background (Android O) installer, as AndroidOInstaller receives them.
 * 0 is success (PackageInstaller.STATUS_SUCCESS); anything else is a failure code, logged.
 */
public class Installer {

    private static final String TAG = "Installer";
    public static final int RESULT_SUCCESS = 0;

    public static void onInstallResult(int result) {
        Log.i(TAG, "install result: " + result + (result == RESULT_SUCCESS ? " (success)" : " (failed)"));
    }

    public static void onUninstallResult(int result) {
        Log.i(TAG, "uninstall result: " + result + (result == RESULT_SUCCESS ? " (success)" : " (failed)"));
    }
}
