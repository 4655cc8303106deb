// Stand-in for the biometrics SDK's smile detection result: the smile score and the engine's
// result code (0 when detected).
package com.alibaba.security.biometrics.facerecognition;

public class SmileDetectResult {
    private final float score;
    private final int result;

    public SmileDetectResult(float score, int result) {
        this.score = score;
        this.result = result;
    }

    public float getScore() {
        return score;
    }

    public int getResult() {
        return result;
    }
}
