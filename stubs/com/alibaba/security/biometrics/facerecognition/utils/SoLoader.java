// Stand-in for the biometrics SDK's native library loader: loads a library by name when the
// device has it (the face engine's libraries are not part of this build, so loading fails and the
// engine stays off).
package com.alibaba.security.biometrics.facerecognition.utils;

import android.content.Context;
import android.os.Build;

public class SoLoader {
    private static SoLoader instance;

    public static synchronized SoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SoLoader();
        }
        return instance;
    }

    public static boolean supportNEON() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm64") || abi.equals("armeabi-v7a")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCpuX86() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public boolean loadSo(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
