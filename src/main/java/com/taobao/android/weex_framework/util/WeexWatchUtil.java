/*
 * Every method returns a fixed answer without doing any work: false for the checks, null for the
 * calls, and nothing for recording. Callers therefore see no interception, playback turned off and
 * null results.
 */
package com.taobao.android.weex_framework.util;

import androidx.annotation.RestrictTo;

import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.MUSValue;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexWatchUtil {
    public static boolean isInterceptModuleMethod(MUSValue module, MUSValue method, MUSValue[] args) {
        return false;
    }
    public static MUSValue exportInvoke(MUSValue module, MUSValue method, MUSValue[] args) {
        return null;
    }
    public static WeexValue CallModule(String moduleName, String methodName, WeexValue[] args) {
        return null;
    }
    public static boolean isOpenWeexPlayback() {
        return false;
    }

    public static boolean isInterceptModuleMethod(String name) {
        return false;
    }

    /**
     * The arguments are accepted and discarded.
     */
    public static void recordInput(int instanceId, String method, Object... args) {
    }

    public static WeexValue requireModule(String moduleName) {
        return null;
    }
}
