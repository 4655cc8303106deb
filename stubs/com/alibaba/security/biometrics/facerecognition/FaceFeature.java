// Stand-in for the biometrics SDK's extracted face feature: the feature bytes and the engine's
// result code (0 when extracted), and where the face is in the image.
package com.alibaba.security.biometrics.facerecognition;

import android.graphics.Rect;

public class FaceFeature {
    private final byte[] feature;
    private final int result;
    private Rect faceRect;

    public FaceFeature(byte[] feature, int result) {
        this.feature = feature;
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setFaceRect(Rect faceRect) {
        this.faceRect = faceRect;
    }
}
