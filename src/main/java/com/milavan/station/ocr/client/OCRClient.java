/*
 * Wraps one OCRController behind a public facade for camera preview, barcode scanning and OCR of
 * package details. A caller fills in a Builder, where context, scanner view parent, data source
 * and result handler are required and every other option has a default. build hands all options to
 * a controller created in the private constructor. Apart from noNeedOCRButReport, each public
 * method either forwards to that controller or returns it, so the client holds no state of its
 * own. The nested interfaces are what a caller implements to supply settings and to receive
 * scan-state changes, barcode and package results, and preview-buffer events.
 */
package com.milavan.station.ocr.client;

import android.content.Context;
import android.view.ViewGroup;

import com.milavan.station.ocr.component.interfaces.OnCapturedListener;
import com.milavan.station.ocr.controller.OCRController;
import com.milavan.station.ocr.controller.StaticFrameErrorListener;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.decode.IHintCallback;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.CameraAPI;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.model.ScanState;
import com.milavan.station.ocr.util.StreamOcrCostTimePhone;
import com.dalsania.cnocr.algorithm.FocusOcrEngine;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * OCR 识别客户端
 */
public class OCRClient {

    private static final String TAG = "OCRClient";

    /**
     * Created once in the constructor and used by every forwarding method; getOcrController
     * exposes it for controller features this class does not forward.
     */
    private final OCRController ocrController;

    /**
     * Reached only through Builder.build, which has already checked that the four required fields
     * are non-null. The controller is created first with the view, data source, handler,
     * visibility flag and executor, and the remaining builder options are then applied through
     * setters, each with the builder value or its default.
     */
    private OCRClient(Builder builder) {
        ocrController = new OCRController(
                builder.context, builder.scannerViewParent, builder.dataSource,
                builder.resultHandler, builder.scanViewVisible, builder.executorService);
        // The context is passed again here with the algorithm and decode config; decodeConfig is
        // DecodeConfig.DEFAULT_DECODE_CONFIG unless the caller set another one on the builder.
        ocrController.setBarcodeAlgorithm(builder.context, builder.barcodeAlgorithm, builder.decodeConfig);
        ocrController.setHintCallback(builder.callback);
        ocrController.setContinuingScan(builder.continuingScan);
        ocrController.setBarcodeMinLength(builder.barcodeMinLength);
        ocrController.setNeedFetchPreviewBuffer(builder.needFetchPreviewBuffer);
        ocrController.setNeedToUnbindPreview(builder.needToUnbindPreview);
        ocrController.setIntervalSample(builder.intervalSample);
        ocrController.setEnableScanner(builder.enableScanner);
    }

    /**
     * Replaces only the decode config after construction; to change the algorithm as well, use
     * setBarcodeAlgorithm, which takes both together with a context.
     */
    public void updateDecodeConfig(DecodeConfig decodeConfig) {
        ocrController.updateDecodeConfig(decodeConfig);
    }

    public void startCamera() {
        ocrController.startCamera();
    }

    public void stopCamera() {
        ocrController.stopCamera();
    }

    public void startScan() {
        ocrController.startScan();
    }

    public void startScanMobile() {
        ocrController.startScanMobile();
    }

    public void stopScan() {
        ocrController.stopScan();
    }

    public void setEnableScanner(boolean enable) {
        ocrController.setEnableScanner(enable);
    }

    public void setBarcodeMinLength(int minLength) {
        if (ocrController != null) {
            ocrController.setBarcodeMinLength(minLength);
        }
    }

    public void setBarcodeAlgorithm(final Context context, final int barcodeAlgorithm, final DecodeConfig decodeConfig) {
        if (ocrController != null) {
            ocrController.setBarcodeAlgorithm(context, barcodeAlgorithm, decodeConfig);
        }
    }

    public void setTopMarginForToolBar(int marginTop) {
        ocrController.setTopMarginForToolBar(marginTop);
    }

    public void setScanStateListener(ScanStateListener listener) {
        ocrController.setScanStateListener(listener);
    }

    public void confirmPackageInfo(PackageInfo packageInfo) {
        ocrController.confirmPackageInfo(packageInfo);
    }

    public void setAutoFocus(boolean isAutoFocus) {
        if (ocrController != null) {
            ocrController.setAutoFocus(isAutoFocus);
        }
    }

    /**
     * Always passes the fixed argument 1 to resetStash; other arguments can only be given by
     * calling the controller from getOcrController directly.
     */
    public void resetStashedImage() {
        ocrController.resetStash(1);
    }

    public void setBarcodeROI(float[] barcodeROI) {
        ocrController.setBarcodeROI(barcodeROI);
    }

    public void setMobileROI(float[] mobileROI) {
        ocrController.setMobileROI(mobileROI);
    }

    public void setNeedToUnbindPreview(boolean needToUnbindPreview) {
        if (ocrController != null) {
            ocrController.setNeedToUnbindPreview(needToUnbindPreview);
        }
    }

    public void setOnPreviewBufferZippedListener(OnPreviewBufferZippedListener onPreviewBufferZippedListener) {
        ocrController.setOnPreviewBufferZippedListener(onPreviewBufferZippedListener);
    }

    public void manualInjectFrame(NV21Frame nv21Frame) {
        ocrController.manualInjectFrame(nv21Frame);
    }

    public boolean ocrPackageInfoManually(String barcode,
                                          String latestMobile,
                                          String latestCustomerName,
                                          String latestAddress,
                                          String source,
                                          boolean takeImmediately,
                                          long notifyId) {
        return ocrController.ocrPackageInfoManually(barcode, latestMobile, latestCustomerName, latestAddress, source, takeImmediately, notifyId);
    }

    public void resetStreamOcrResult() {
        ocrController.resetStreamOcrResult();
    }

    public void setStaticFrameErrorListener(StaticFrameErrorListener staticFrameErrorListener) {
        ocrController.setStaticFrameErrorListener(staticFrameErrorListener);
    }

    public void setThreshold(double threshold) {
        if (ocrController != null) {
            ocrController.setThreshold(threshold);
        }
    }

    public void ocrLastImage() {
        ocrController.ocrLastImage();
    }

    public OCRController getOcrController() {
        return ocrController;
    }

    public void autoFocus(float x, float y) {
        ocrController.autoFocus(x, y);
    }


    public void setZoomRatio(float zoomRatio) {
        ocrController.setZoomRatio(zoomRatio);
    }

    public float getMaxZoomRatio() {
        return ocrController.getMaxZoomRatio();
    }

    public float getMinZoomRatio() {
        return ocrController.getMinZoomRatio();
    }

    public float getCurrentZoomRatio() {
        return ocrController.getCurrentZoomRatio();
    }

    public void release() {
        ocrController.release();
    }

    public void setResumeAfterTouch(boolean autoResume) {
        ocrController.setResumeAfterTouch(autoResume);
    }

    /**
     * Same as the no-argument startCamera, except that the given tracking parameters are also
     * handed to the controller.
     */
    public void startCamera(Map<String, String> trackParams) {
        ocrController.startCamera(trackParams);
    }

    /**
     * 打开自动OCR
     */
    public void turnOnAutoOCR() {
        ocrController.turnOnAutoOCR();
    }

    /**
     * 停止自动OCR
     */
    public void turnOffAutoOCR() {
        ocrController.turnOffAutoOCR();
    }

    public void turnOnTorch() {
        ocrController.turnOnTorch();
    }

    public void turnOffTorch() {
        ocrController.turnOffTorch();
    }

    public void takePicture(OnCapturedListener callback) {
        ocrController.takePicture(callback);
    }

    /**
     * 无需 OCR 时仍上报流式 OCR 统计
     *
     * @param mailNo    运单号
     * @param ocrEndMS  时间戳（毫秒）
     */
    public void noNeedOCRButReport(String mailNo, long ocrEndMS) {
        // isSuc is fixed to false, so every report sent from this method records an unsuccessful
        // stream OCR.
        boolean isSuc = false;
        // dataFrom is the same fixed value, 1003, on every call from this method.
        int dataFrom = 1003;

        // Records the mail number and end timestamp first, and only then does ocrStreamEnd close
        // the stream report with the flag, the source value and the version string from the
        // FocusOcrEngine singleton.
        StreamOcrCostTimePhone.ocrStreamQueryMailNo(mailNo, ocrEndMS);
        StreamOcrCostTimePhone.ocrStreamEnd(isSuc, dataFrom, FocusOcrEngine.getInstance().getVersion());
    }

    /**
     * Callback for ScanState changes; a caller registers it through setScanStateListener, which
     * hands it to the controller.
     */
    public interface ScanStateListener {
        void onScanStateChanged(ScanState state);
    }

    /**
     * Required at build time and passed to the controller's constructor; its getters supply
     * whether OCR and local OCR are enabled, a calibrate flag, biz code, platform, camera API,
     * entity type and id, a timeout, focus support, and area, city and province codes.
     */
    public interface DataSource {
        boolean ocrEnabled();

        boolean localOcrEnabled();

        boolean cnCalibrate();

        BizCode bizCode();

        Platform platform();

        CameraAPI cameraApi();

        EntityType entityType();

        int timeout();

        boolean supportFocus();

        String areaCode();

        String cityCode();

        String provinceCode();

        String entityId();
    }

    /**
     * Required at build time and given to the controller; its methods ask the caller, per barcode,
     * whether OCR is needed and which image path to use, and receive decoded barcodes with frame
     * bytes, identified, queried or blurred package results, and the mail number on a mobile OCR
     * result.
     */
    public interface ResultHandler {
        boolean isOCRRecognitionRequired(String barcode);

        String getImgPath(String barcode);

        void onDecodedBarcode(BarcodeResult barcodeResult, byte[] data);

        void onIdentifiedPackage(PackageIdentifyResult packageIdentifyResult);

        void onQueriedPackage(PackageInfo packageInfo);

        void onPictureBlur(PackageIdentifyResult packageIdentifyResult);

        void onOCRedMobile(String mailNo);
    }

    /**
     * Registered through setOnPreviewBufferZippedListener; both callbacks carry an image path,
     * mail number and source string, one with a success flag and the other with a required flag.
     */
    public interface OnPreviewBufferZippedListener {
        void onPreviewBufferZipped(boolean success, String imgPath, String mailNo, String source);

        void onOcrResultFetched(boolean isRequired, String imgPath, String mailNo, String source);
    }

    /**
     * Collects the options for one OCRClient; each setter returns this same builder for chaining,
     * and any field left unset keeps the default shown below.
     */
    public static class Builder {
        private Context context;
        private ViewGroup scannerViewParent;
        private DataSource dataSource;
        /**
         * Left unset, this is the int default 0, which is still passed to setBarcodeAlgorithm in
         * the client constructor.
         */
        private int barcodeAlgorithm;
        /**
         * Preset to the library default, but setDecodeConfig stores whatever it is given,
         * including null.
         */
        private DecodeConfig decodeConfig = DecodeConfig.DEFAULT_DECODE_CONFIG;
        private ResultHandler resultHandler;
        /**
         * The scanner view stays hidden unless setScanViewVisible(true) is called; continuingScan
         * defaults to false in the same way.
         */
        private boolean scanViewVisible = false;
        private boolean continuingScan;
        /**
         * callback and executorService stay null unless set, and the constructor passes them to
         * the controller as they are.
         */
        private IHintCallback callback;
        private ExecutorService executorService;
        /**
         * Minimum barcode length defaults to 8; OCRClient.setBarcodeMinLength can change it after
         * the client is built.
         */
        private int barcodeMinLength = 8;
        /**
         * Preview buffers are not fetched by default, while unbinding the preview is on by
         * default; both can also be changed later on the client where a setter exists.
         */
        private boolean needFetchPreviewBuffer = false;
        private boolean needToUnbindPreview = true;
        /**
         * Sampling interval in milliseconds, as the intervalSampleMS parameter of its setter says;
         * it defaults to 100.
         */
        private long intervalSample = 100;
        /**
         * The scanner is enabled by default, and setEnableScanner on the client can switch it
         * after build.
         */
        private boolean enableScanner = true;


        /**
         * Returns null instead of throwing when context, scannerViewParent, dataSource or
         * resultHandler is missing, so a caller must check the result before use; every other
         * field is optional. Each successful call creates a new client with its own controller.
         */
        public OCRClient build() {
            if (context == null || scannerViewParent == null
                    || dataSource == null || resultHandler == null) {
                return null;
            }
            return new OCRClient(Builder.this);
        }

        public Builder context(Context context) {
            this.context = context;
            return Builder.this;
        }

        public Builder scannerViewParent(ViewGroup scannerViewParent) {
            this.scannerViewParent = scannerViewParent;
            return Builder.this;
        }

        public Builder dataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            return Builder.this;
        }

        public Builder resultHandler(ResultHandler resultHandler) {
            this.resultHandler = resultHandler;
            return Builder.this;
        }

        public Builder setBarcodeAlgorithm(int barcodeAlgorithm) {
            this.barcodeAlgorithm = barcodeAlgorithm;
            return Builder.this;
        }

        public Builder setDecodeConfig(DecodeConfig decodeConfig) {
            this.decodeConfig = decodeConfig;
            return Builder.this;
        }

        public Builder setScanViewVisible(boolean visible) {
            this.scanViewVisible = visible;
            return Builder.this;
        }

        public Builder setContinuingScan(boolean isContinuingScan) {
            this.continuingScan = isContinuingScan;
            return Builder.this;
        }

        public Builder setHintCallback(IHintCallback callback) {
            this.callback = callback;
            return Builder.this;
        }

        /**
         * Optional; when it is never called, the controller receives a null executor.
         */
        public Builder setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return Builder.this;
        }

        public Builder setBarcodeMinLength(int minLength) {
            this.barcodeMinLength = minLength;
            return Builder.this;
        }

        public Builder needFetchPreviewBuffer(boolean needFetchPreviewBuffer) {
            this.needFetchPreviewBuffer = needFetchPreviewBuffer;
            return Builder.this;
        }

        public Builder needToUnbindPreview(boolean needToUnbindPreview) {
            this.needToUnbindPreview = needToUnbindPreview;
            return Builder.this;
        }

        /**
         * The value is stored without any check, so zero or a negative interval reaches the
         * controller unchanged.
         */
        public Builder intervalSample(long intervalSampleMS) {
            this.intervalSample = intervalSampleMS;
            return Builder.this;
        }

        public Builder enableScanner(boolean enableScanner) {
            this.enableScanner = enableScanner;
            return Builder.this;
        }
    }
}
