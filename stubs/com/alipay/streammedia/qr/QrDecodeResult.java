// Stand-in for the Alipay native QR engine's result of one frame (not served by any registry): the
// codes read and the engine's statistics about them.
package com.alipay.streammedia.qr;

import java.util.ArrayList;
import java.util.List;

public class QrDecodeResult {
    public static final int SUB_TYPE_QR = 0;
    public static final int SUB_TYPE_ONED = 1;

    public static class QrExtraInfo {
        public List<QrExtraItemInfo> items = new ArrayList<>();
        public int detectedNum;
        public int decodedNum;
    }

    public static class OnedExtraInfo {
        public List<OnedExtraItemInfo> items = new ArrayList<>();
        public int detectedNum;
        public int decodedNum;
    }

    public QrExtraInfo qrExtraInfo = new QrExtraInfo();
    public OnedExtraInfo onedExtraInfo = new OnedExtraInfo();
    public int qrMode;
    public int detectedStatus;
    public boolean isRecognized;
    public long totalTime;
    public long xnnTime;
    public boolean isSensitivityFilter;
    public int sensitivityLevel;
    public long qrDetectToDecodeCostTime;
    public long qrMotionToDetectCostTime;
    public int qrDetectToDecodeCostFrames;
    public int qrMotionToDetectCostFrames;

    private final List<TBarResult> qrResult = new ArrayList<>();
    private final List<DetectRectResult> detectRect = new ArrayList<>();

    public List<TBarResult> getQrResult() {
        return qrResult;
    }

    public List<DetectRectResult> getDetectRect() {
        return detectRect;
    }

    public boolean isRecognized() {
        return isRecognized;
    }

    public boolean isSensitivityFilter() {
        return isSensitivityFilter;
    }

    /** A code was read and not filtered out. */
    public boolean resultIsValid() {
        return isRecognized && !isSensitivityFilter && !qrResult.isEmpty();
    }

    /** The name of a code kind. */
    public static String transType(int subType) {
        return subType == SUB_TYPE_QR ? "QRCODE" : "BARCODE";
    }
}
