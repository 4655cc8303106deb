package com.milavan.android.updatemanager;

/**
 * What UpdateManager.startUpdate does with a package.
 */
public enum UpdateActionType {
    /** Download the package in the background, without a notification or dialog. */
    ACTION_DOWNLOAD_SILENT
}
