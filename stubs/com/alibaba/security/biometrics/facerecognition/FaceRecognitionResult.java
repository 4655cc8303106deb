// Stand-in for the biometrics SDK's face comparison result: the similarity score and the engine's
// result code (0 when compared).
package com.alibaba.security.biometrics.facerecognition;

public class FaceRecognitionResult {
    private final float score;
    private final int result;

    public FaceRecognitionResult(float score, int result) {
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
