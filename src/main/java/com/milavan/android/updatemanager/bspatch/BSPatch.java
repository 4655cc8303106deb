/*
 * Declares a native bspatch routine that takes old, new and patch file paths, and exposes the
 * external Downloads directory path.
 */
package com.milavan.android.updatemanager.bspatch;

import android.os.Environment;

import java.io.File;

public class BSPatch {

    public final static String ROOT = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;

    public static native int bspatch(String oldApkFile, String newApkFile, String pachFile);
}
