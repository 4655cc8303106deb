/*
 * Stand-in for the file uploader SDK's global set-up (short method names as the app calls them):
 * g(context) keeps the context, e(env, appKey) keeps the app key of an environment, c(dependency)
 * keeps the app's environment settings. No upload server is reached.
 */
package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

public class UploaderGlobal {

    private static Context sContext;
    private static final SparseArray<String> sAppKeys = new SparseArray<>();
    private static IUploaderDependency sDependency;

    public static synchronized Context g(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sContext;
    }

    public static synchronized void e(int environment, String appKey) {
        sAppKeys.put(environment, appKey);
    }

    public static synchronized String getAppKey(int environment) {
        return sAppKeys.get(environment);
    }

    public static synchronized void c(IUploaderDependency dependency) {
        sDependency = dependency;
    }

    public static synchronized IUploaderDependency getDependency() {
        return sDependency;
    }
}
