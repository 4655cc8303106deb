/*
 * Singleton that listens for install and uninstall commit broadcasts and forwards their outcome.
 * registerReceivers must be called with a Context before any result can arrive. The shared
 * receiver reads the legacy status and package name from each intent and hands them to
 * handleInstallResult. That method notifies UpdateManager and then the Installer callbacks.
 */
package com.milavan.android.updatemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.milavan.android.updatemanager.constant.Installer;

/**
 * updatemanager模块的安装器
 * Android O的后台安装器
 */
public class AndroidOInstaller {

    private static AndroidOInstaller instance;
    private static String logTag = "Installer";

    private AndroidOInstaller() {

    }

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static AndroidOInstaller getInstance() {
        if (instance == null) {
            instance = new AndroidOInstaller();
        }
        return instance;
    }

    /**
     * Receives the install / uninstall commit results.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Falls back to 1 when the intent carries no legacy status extra.
            int result = intent.getIntExtra("android.content.pm.extra.LEGACY_STATUS", 1);
            String packageName = intent.getStringExtra("android.content.pm.extra.PACKAGE_NAME");
            handleInstallResult(action, result, packageName);

        }
    };

    /**
     * Actions are compared case-insensitively, and any other action is ignored. UpdateManager
     * learns that the job finished before the result code reaches Installer.
     */
    private void handleInstallResult(String action, int result, String packageName) {
        if ("com.android.milavan.ACTION_INSTALL_COMMIT".equalsIgnoreCase(action)) {
            UpdateManager.getInstance().onInstallFinished();
            Installer.onInstallResult(result);
        } else if ("com.android.milavan.ACTION_UNINSTALL_COMMIT".equalsIgnoreCase(action)) {
            UpdateManager.getInstance().onUninstallFinished();
            Installer.onUninstallResult(result);
        }
    }

    public void registerReceivers(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.milavan.ACTION_INSTALL_COMMIT");
        // Only senders holding the install-packages permission can deliver to this receiver. The
        // same receiver object is registered once for each action, so both commit broadcasts reach
        // onReceive.
        context.registerReceiver(receiver, intentFilter, "android.permission.INSTALL_PACKAGES", null);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.android.milavan.ACTION_UNINSTALL_COMMIT");
        context.registerReceiver(receiver, intentFilter1, "android.permission.INSTALL_PACKAGES", null);
    }


}
