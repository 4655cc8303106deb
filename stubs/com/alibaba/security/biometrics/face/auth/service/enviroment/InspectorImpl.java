// Stand-in for the biometrics SDK's device check: a face verification needs a front camera
// (error 1016, no front camera, otherwise).
package com.alibaba.security.biometrics.face.auth.service.enviroment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class InspectorImpl implements Inspector {
    private static final int ERROR_NO_FRONT_CAMERA = 1016;

    private final Context context;
    private int errorCode;

    public InspectorImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean checkEnvironment(Bundle params) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            errorCode = ERROR_NO_FRONT_CAMERA;
            return false;
        }
        errorCode = 0;
        return true;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
