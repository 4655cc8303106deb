/*
 * Face-detection-only processor that supplies its own liveness detector to the FaceDetectProcessor
 * base. It accepts face requests flagged K_FACEDETECT_ONLY whose K_ALG is missing or equal to
 * ALGORITHM_HISIGN. getDetector builds, configures and initialises the detector, registers this
 * processor as its DetectListener, and reuses the instance on later calls.
 */
package com.alibaba.security.biometrics.auth.processor;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.FaceDetectProcessor;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.hisign.a.a;
import com.taobao.verify.Verifier;

import java.util.HashMap;

/**
 * Processor:单独采集(Hisign)
 */
public class FaceDetectProcessorHisign extends FaceDetectProcessor implements LivenessDetector.DetectListener {

    protected LivenessDetector livenessDetector;

    public FaceDetectProcessorHisign() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected boolean canProcess(AuthContext context) {
        return context != null && context.getAuthParams() != null &&
                context.getAuthType() == AuthContext.AuthType.BIO_FACE &&
                context.getAuthParams().getBoolean("K_FACEDETECT_ONLY") &&
                context.getAuthParams().getInt("K_ALG", LivenessDetector.ALGORITHM_HISIGN) ==
                        LivenessDetector.ALGORITHM_HISIGN;
    }

    @Override
    protected LivenessDetector getDetector(AuthContext context) {
        // The detector is rebuilt when it is absent or of another type; otherwise the initialised
        // instance is returned as is.
        if (livenessDetector == null || !(livenessDetector instanceof a)) {
            DetectConfig detectConfig = new DetectConfig();
            detectConfig.setMinFaceSize(100.0f);
            detectConfig.setTimeout(60000L);
            livenessDetector = new a(detectConfig);
            livenessDetector.setDetectListener(this);
            // Both init attempts receive the same empty path map.
            HashMap<String, String> pathMap = new HashMap<String, String>();
            boolean isInitSuccessed = livenessDetector.init(context.getContext(), pathMap);
            if (!isInitSuccessed) {
                // 初始化失败时重试一次
                isInitSuccessed = livenessDetector.init(context.getContext(), pathMap);
            }
            if (!isInitSuccessed) {
                // Cleared before throwing, so the next call starts over instead of returning a
                // detector that failed init.
                livenessDetector = null;
                throw new RuntimeException("Unable to init HisignLivenessDetector");
            }
            // The detect type is set only after init has succeeded.
            livenessDetector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
        }
        return livenessDetector;
    }

}
