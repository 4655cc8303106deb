// Stand-in for the biometrics SDK's camera display settings: the back camera configuration the
// caller passes and the preview rotation (0: no camera preview runs here).
package com.alibaba.security.biometrics.face.auth.util;

public class DisplayUtil {
    private static String backCameraConfig;

    public static void setBackCameraConfig(String config) {
        backCameraConfig = config;
    }

    public static int getRotationAngle() {
        return 0;
    }
}
