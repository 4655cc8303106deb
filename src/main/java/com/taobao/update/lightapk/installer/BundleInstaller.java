/*
 * Installs one downloaded bundle archive into the Atlas framework. It reads the package name from
 * the archive and stops early when the framework lookup by that name is non-null. Otherwise it
 * installs the archive, calling e() when a().isDexOpted() is false. Any attempt that passes the
 * path check deletes the archive afterwards.
 */
package com.taobao.update.lightapk.installer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.taobao.atlas.framework.f;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import org.osgi.framework.Bundle;

public class BundleInstaller {
    /**
     * Installs the bundle archive at the given path and deletes the archive once it has been processed.
     * Returns 40 when the bundle is installed or nothing needs installing, -42 when the archive
     * cannot be read and -43 when the installation fails.
     */
    public static synchronized int install(String targetFile, Context context) {
        File downFile = new File(targetFile);
        int result;
        // A missing file, an empty path or a path without an underscore means nothing to install:
        // it returns 40 and deletes nothing.
        if (downFile.exists()
            && !TextUtils.isEmpty(targetFile)
            && targetFile.indexOf("_") != -1) {

            String pkgName = "";
            try {
                PackageManager packageManager = context.getPackageManager();
                // Flags 0 asks for basic package info only; null means the file could not be
                // parsed as a package.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(
                    targetFile, 0);
                if (packageInfo == null) {
                    result = -42;
                    return result;
                }
                pkgName = packageInfo.packageName;
                // A non-null result here is logged as an existing bundle and reported as success
                // without installing again.
                if (android.taobao.atlas.framework.a.a().a(pkgName) != null) {
                    Log.d("BundleInstallManager", " bundle exist "
                            + targetFile);
                    result = 40;
                    return result;
                }
                // A null return is the -43 path; any Throwable, including a failed cast below,
                // also maps to -43.
                Bundle bundle = android.taobao.atlas.framework.a.a().a(pkgName, new File(targetFile));
                if (bundle != null) {
                    f atlasBundle = (f) bundle;
                    if (!atlasBundle.a().isDexOpted()) {
                        atlasBundle.e();
                    }
                    Log.d("BundleInstallManager","install bundle success " + targetFile);
                    result = 40;
                    return result;
                } else {
                    Log.d("BundleInstallManager",
                        "install bundle error " + targetFile + " >>-43");
                    result = -43;
                    return result;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                result = -43;
                return result;
            } finally {
                // Runs on every return inside the try, including -42 and the exception path, so
                // the same archive is never reused after an attempt.
                downFile.delete();
            }
        } else {
            result = 40;
        }
        return result;
    }
}
