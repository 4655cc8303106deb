// Stand-in for the Alipay native QR/barcode engine (not served by any registry). The native engine
// and its xNN models are not part of this build: the settings are kept, and frames are read with
// the ZBar API (net.sourceforge.zbar, the stand-in that decodes with ZXing) instead.
package com.alipay.streammedia.qr;

import android.text.TextUtils;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import java.util.HashMap;
import java.util.Map;

public class QRNativeEngineApi {

    /** Which codes a detection pass looks for. */
    public enum DetectMode {
        ALL,
        ONED,
        QR
    }

    /** How hard the engine tries on a frame. */
    public enum SensitivityLevel {
        LOW,
        NORMAL,
        HIGH
    }

    /** Which codes are decoded, and which kind first when both are on. */
    public enum WorkMode {
        QR,
        ONED,
        ALL_QR_FIRST,
        ALL_ONED_FIRST;

        /** The mode's number in the engine's code_type setting. */
        public int getIndex() {
            return ordinal();
        }
    }

    public static final String VERSION = "zbar-0.10";

    private final Map<String, Object> settings = new HashMap<>();
    private QrEngineConfig config;
    private ImageScanner scanner;

    public static void loadLibrariesOnce(Object loader) {
    }

    public static void setAppSignCheck(Object check) {
    }

    public String getVersion() {
        return VERSION;
    }

    public void initEngine(QrEngineConfig config) {
        this.config = config;
        try {
            scanner = new ImageScanner();
            scanner.setConfig(0, Config.X_DENSITY, 2);
            scanner.setConfig(0, Config.Y_DENSITY, 2);
        } catch (Throwable e) {
            scanner = null;
        }
    }

    public void initQrDetect(String modelPath) {
        settings.put("qrDetectModel", modelPath);
        initEngine(config);
    }

    /** Whether a code of any kind is seen in the frame. */
    public boolean qrDetect(byte[] nv21, int width, int height) throws QrNativeException {
        return read(nv21, width, height, WorkMode.ALL_QR_FIRST, SensitivityLevel.NORMAL).isRecognized;
    }

    public QrDecodeResult imgQrDecodeByte(byte[] nv21, int width, int height, WorkMode mode, SensitivityLevel level) throws QrNativeException {
        return read(nv21, width, height, mode, level);
    }

    public QrDecodeResult imgQrDecodeByteByYUV(byte[] yuv, int width, int height, WorkMode mode, SensitivityLevel level, boolean isYuv) throws QrNativeException {
        return read(yuv, width, height, mode, level);
    }

    private synchronized QrDecodeResult read(byte[] data, int width, int height, WorkMode mode, SensitivityLevel level) {
        long start = System.currentTimeMillis();
        QrDecodeResult result = new QrDecodeResult();
        result.qrMode = mode == null ? 0 : mode.ordinal();
        result.sensitivityLevel = level == null ? 0 : level.ordinal();
        if (scanner != null && data != null && width > 0 && height > 0) {
            try {
                Image image = new Image(width, height, "Y800");
                image.setData(data);
                if (scanner.scanImage(image) != 0) {
                    SymbolSet symbols = scanner.getResults();
                    for (Symbol symbol : symbols) {
                        boolean qr = symbol.getType() == Symbol.QRCODE;
                        if ((qr && mode == WorkMode.ONED) || (!qr && mode == WorkMode.QR)
                                || TextUtils.isEmpty(symbol.getData())) {
                            continue;
                        }
                        TBarResult bar = new TBarResult(symbol.getData(),
                                qr ? QrDecodeResult.SUB_TYPE_QR : QrDecodeResult.SUB_TYPE_ONED);
                        if (qr) {
                            result.qrExtraInfo.items.add(new QrExtraItemInfo());
                            result.qrExtraInfo.detectedNum++;
                            result.qrExtraInfo.decodedNum++;
                        } else {
                            result.onedExtraInfo.items.add(new OnedExtraItemInfo());
                            result.onedExtraInfo.detectedNum++;
                            result.onedExtraInfo.decodedNum++;
                        }
                        int[] bounds = symbol.getBounds();
                        DetectRectResult rect = new DetectRectResult();
                        if (bounds != null && bounds.length >= 4) {
                            rect.rect.x = bounds[0];
                            rect.rect.y = bounds[1];
                            rect.rect.w = bounds[2];
                            rect.rect.h = bounds[3];
                        }
                        result.getDetectRect().add(rect);
                        // Both-kinds modes put the preferred kind first.
                        if ((mode == WorkMode.ALL_QR_FIRST && qr) || (mode == WorkMode.ALL_ONED_FIRST && !qr)) {
                            result.getQrResult().add(0, bar);
                        } else {
                            result.getQrResult().add(bar);
                        }
                    }
                }
            } catch (Throwable e) {
                result.getQrResult().clear();
            }
        }
        result.isRecognized = !result.getQrResult().isEmpty();
        result.detectedStatus = result.getDetectRect().isEmpty() ? 0 : 1;
        result.totalTime = System.currentTimeMillis() - start;
        return result;
    }

    /** The kinds of code seen in a result: ONED, QR, ALL (both) or null (none). */
    public DetectMode getDetectMode(QrDecodeResult result) {
        boolean qr = !result.qrExtraInfo.items.isEmpty();
        boolean oned = !result.onedExtraInfo.items.isEmpty();
        if (qr && oned) {
            return DetectMode.ALL;
        }
        return qr ? DetectMode.QR : oned ? DetectMode.ONED : null;
    }

    private void set(String key, Object value) {
        settings.put(key, value);
    }

    public void setCameraRotate(int rotate) { set("cameraRotate", rotate); }
    public void setDebugOn() throws QrNativeException { set("debug", true); }
    public void setDebugOff() throws QrNativeException { set("debug", false); }
    public void setPerfOn() throws QrNativeException { set("perf", true); }
    public void setPerfOff() throws QrNativeException { set("perf", false); }
    public void setContrastEnhanceOn() { set("contrastEnhance", true); }
    public void setMotionDetectOn() throws QrNativeException { set("motionDetect", true); }
    public void setMotionDetectOff() throws QrNativeException { set("motionDetect", false); }
    public void setMotionScore(int score) throws QrNativeException { set("motionScore", score); }
    public void setOnedBarPixelScaleOn() { set("onedBarPixelScale", true); }
    public void setOnedDetectEdgeExpandOn() { set("onedDetectEdgeExpand", true); }
    public void setOnedOcrOn() throws QrNativeException { set("onedOcr", true); }
    public void setOnedOcrOff() throws QrNativeException { set("onedOcr", false); }
    public void setQrDetectOff() { set("qrDetect", false); }
    public void setQrDetectDebugOn() { set("qrDetectDebug", true); }
    public void setQrDetectPerfOn() { set("qrDetectPerf", true); }
    public void setMultiCodeOn() throws QrNativeException { set("multiCode", true); }
    public void setMultiCodeOff() throws QrNativeException { set("multiCode", false); }
    public void setXnnDetectOff() { set("xnnDetect", false); }
    public void setOnedCnnSegmentationWidth(int width) { set("onedCnnSegmentationWidth", width); }
    public void setOnedCnnMaxTryNums(int nums) { set("onedCnnMaxTryNums", nums); }
    public void setOnedMultiScaleOn() { set("onedMultiScale", true); }
    public void setOnedMultiBinarizerOn() { set("onedMultiBinarizer", true); }
    public void setOnedCode128LminFilterOn() throws QrNativeException { set("onedCode128LminFilter", true); }
    public void setOnedCode128LminFilterOff() throws QrNativeException { set("onedCode128LminFilter", false); }
    public void setSaveImgOn() throws QrNativeException { set("saveImg", true); }
    public void setSaveImgOff() throws QrNativeException { set("saveImg", false); }
    public void turnOnQrBenchmarkMode() throws QrNativeException { set("benchmark", true); }
    public void turnOnQrBenchmarkLightLMode() { set("benchmarkLight", true); }
}
