/*
 * Wraps one lazily built OCRClient for barcode scanning. It gives the client a fixed data source
 * (station business, phone or PDA platform, 10-second timeout, OCR and focus off) and forwards
 * each decoded barcode to a single BarcodeResultListener. A caller must first create the client
 * through createOcrClient or a startScanner variant; until then most other methods do nothing. The
 * cameraStarted flag makes repeated startCamera calls no-ops until stopCamera or scanFromImage
 * clears it. scanFromImage decodes a picked image through the same client in place of the live
 * preview.
 */
package com.milavan.station.scan;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.utils.lightbar.LightBarCheckinUtils;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.component.interfaces.OnCapturedListener;
import com.milavan.station.ocr.controller.StaticFrameErrorListener;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.CameraAPI;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import app.util.LocationCacheReset;
import app.util.RemoteConfigParser;

public class BarcodeScanner2 {

    /**
     * Built once in the constructor and handed to the client this wrapper creates.
     */
    private final OCRClient.DataSource dataSource;
    private final Context context;
    private OCRClient ocrClient;
    /**
     * Set by startCameraWithThreshold and cleared by stopCamera and scanFromImage; it gates
     * whether startCamera reaches the client.
     */
    private boolean cameraStarted = false;
    /**
     * Holds one listener at a time; a later setResultListener replaces it. It is read at decode
     * time, so it may be set after the client is built.
     */
    private BarcodeScanner2.BarcodeResultListener resultListener;

    /**
     * Comma-separated device model names from remote config, read once per instance, with a
     * built-in default.
     */
    private final String devices1080P;
    private boolean is1080PDevice;

    public BarcodeScanner2(Context context) {
        // Defaults to the X camera API.
        this(context, CameraAPI.X);
    }

    public BarcodeScanner2(Context context, CameraAPI cameraAPI) {
        this.context = context;
        this.devices1080P = OrangeConfigUtil.getConfig("common", "use1080PDevices", "RMX3888,23116PN5BC,23127PN0CC");
        this.dataSource = new OCRClient.DataSource() {
            @Override
            public Platform platform() {
                // Decides phone or PDA from the runtime each time the client asks.
                return MilavanRuntime.getInstance().isPhone() ? Platform.PHONE : Platform.PDA;
            }

            @Override
            public BizCode bizCode() {
                return BizCode.STATION;
            }

            @Override
            public EntityType entityType() {
                return EntityType.STATION;
            }

            @Override
            public String entityId() {
                return MilavanRuntime.getInstance().getStationId();
            }

            @Override
            public String provinceCode() {
                // No province, city or area codes are supplied.
                return null;
            }

            @Override
            public String cityCode() {
                return null;
            }

            @Override
            public String areaCode() {
                return null;
            }

            @Override
            public boolean supportFocus() {
                return false;
            }

            @Override
            public boolean cnCalibrate() {
                return false;
            }

            @Override
            public boolean localOcrEnabled() {
                return false;
            }

            @Override
            public boolean ocrEnabled() {
                return false;
            }

            @Override
            public int timeout() {
                return 10000;
            }

            @Override
            public CameraAPI cameraApi() {
                return cameraAPI;
            }
        };
    }

    /**
     * Focuses at the horizontal center of the display and 150 dp above its vertical center. On a
     * 1080×2400 screen where dip2px gives 450 px, the point is (540, 750). Does nothing without a
     * client.
     */
    public void autoFocusCenter() {
        if (ocrClient == null) {
            return;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        ocrClient.autoFocus(screenWidth / 2.0f, screenHeight / 2.0f - DisplayUtil.dip2px(context, 150.0f));
    }

    public OCRClient getOcrClient() {
        return ocrClient;
    }

    /**
     * Stops live decoding and clears cameraStarted, so the next startCamera reopens the preview.
     * It then converts the image at the URI into an NV21 frame marked static and injects it, and
     * the client reports results through the same handler as live frames. A frame that fails
     * isValid is dropped, and any exception, including one from a missing client, is logged rather
     * than thrown.
     */
    public void scanFromImage(Uri imageUri) {
        try {
            if (ocrClient != null) {
                ocrClient.stopScan();
                cameraStarted  = false;
            }

            String originalFilePath = ImageUtil.getPath(context, imageUri);
            NV21Frame frame = ImageUtil.convertPathToNV21(originalFilePath, 0);
            if (frame != null) {
                frame.setStaticFrame();
                frame.setOriginalFilePath(originalFilePath);
                if (frame.isValid())
                    ocrClient.manualInjectFrame(frame);
            }
        } catch (Exception e) {
            TLogWrapper.loge("ScanComponent", "manualScan", e.getMessage());
        }
    }

    public void startScanner(ViewGroup previewContainer) {
        // The algorithm comes from remote config.
        int scanAlgorithm = RemoteConfigParser.barcodeAlgorithm;
        startScannerWithAlgorithm(previewContainer, scanAlgorithm);
    }

    public void startScannerWithAlgorithm(ViewGroup container, int scanAlgorithm) {
        // Laplace and sensitivity level come from RemoteConfigParser, and the source tag is
        // ScanComponent.
        DecodeConfig config = new DecodeConfig.Build()
                .setLaplace(RemoteConfigParser.laplace)
                .setLevel(RemoteConfigParser.sensitivityLevel)
                .setSource("ScanComponent")
                .build();
        startScannerWithConfig(container, scanAlgorithm, config);
    }

    public void startScannerWithConfig(ViewGroup container, int scanAlgorithm, DecodeConfig config) {
        createOcrClient(container, scanAlgorithm, config, false);
    }

    /**
     * Builds the client only when none exists, so a second call with other arguments is ignored;
     * the old client must be released before the container or config can change. Preview buffers
     * are not fetched. Only onDecodedBarcode, isOCRRecognitionRequired and getImgPath return or
     * forward anything.
     */
    public void createOcrClient(ViewGroup container, int scanAlgorithm, DecodeConfig config, boolean useBuiltinScannerView) {
        if (ocrClient == null) {
            ocrClient = new OCRClient.Builder()
                    .context(context)
                    .scannerViewParent(container)
                    .dataSource(dataSource)
                    .setBarcodeAlgorithm(scanAlgorithm)
                    .setDecodeConfig(config)
                    .setScanViewVisible(useBuiltinScannerView)
                    .needFetchPreviewBuffer(false)
                    .resultHandler(new OCRClient.ResultHandler() {
                        @Override
                        public void onDecodedBarcode(BarcodeResult barcodeResult, byte[] previewBytes) {
                            // Checked because the listener may still be unset when a barcode
                            // decodes.
                            if (resultListener != null) {
                                resultListener.onBarcodeResult(barcodeResult);
                            }
                        }

                        @Override
                        public void onQueriedPackage(PackageInfo info) {

                        }

                        @Override
                        public void onIdentifiedPackage(PackageIdentifyResult result) {

                        }

                        @Override
                        public void onOCRedMobile(String mobile) {

                        }

                        @Override
                        public boolean isOCRRecognitionRequired(String barcode) {
                            // light bar and shelf codes skip OCR
                            LightBarCheckinUtils.BarcodeType barcodeType = LightBarCheckinUtils.getBarcodeType(barcode, true);
                            return barcodeType != LightBarCheckinUtils.BarcodeType.LIGHT_BAR && barcodeType != LightBarCheckinUtils.BarcodeType.SHELF_NO;
                        }

                        @Override
                        public String getImgPath(String barcode) {
                            // No image path is offered for any barcode.
                            return null;
                        }

                        @Override
                        public void onPictureBlur(PackageIdentifyResult result) {

                        }
                    })
                    .build();
        }
    }

    public void startScannerWithSource(ViewGroup container, final String source, int scanAlgorithm) {
        // Same as startScannerWithAlgorithm, but with a caller-chosen source tag.
        DecodeConfig config = new DecodeConfig.Build()
                .setLaplace(RemoteConfigParser.laplace)
                .setLevel(RemoteConfigParser.sensitivityLevel)
                .setSource(source)
                .build();
        startScannerWithConfig(container, scanAlgorithm, config);
    }

    public void release() {
        // a set flag skips this release once
        if (LocationCacheReset.enabled) {
            LocationCacheReset.enabled = false;
            return;
        }
        // The field is cleared only when the client's release returns normally; if it throws, the
        // old client stays referenced and createOcrClient will not build a new one.
        if (ocrClient != null) {
            try {
                ocrClient.release();
                ocrClient = null;
            } catch (Exception e) {
                TLogWrapper.loge("ScanComponent", "-onDestroy-","e: " + e.getMessage());
            }
        }
    }

    public void stopCamera() {
        if (ocrClient != null) {
            ocrClient.stopCamera();
            // Clearing the flag lets the next startCamera reopen the camera.
            cameraStarted = false;
        }
    }

    public void resumeScan() {
        // Restarts decoding only; the camera itself is left as it is.
        startScan();
    }

    /**
     * Stops decoding while the camera keeps running; resumeScan starts it again.
     */
    public void pauseScan() {
        if (ocrClient != null) {
            ocrClient.stopScan();
        }
    }

    public void startCamera() {
        // Threshold 0 leaves stableCountLimit out of the camera config.
        startCameraWithThreshold(0);
    }

    /**
     * Skipped when there is no client or the camera is already marked started. Builds a string map
     * for the client: the threshold, a stableCountLimit of 10 only when the threshold is positive,
     * and use720PIfSupport. For example, threshold 5 on a listed model sends threshold=5,
     * stableCountLimit=10 and use720PIfSupport=false.
     */
    public void startCameraWithThreshold(int threshold) {
        if (ocrClient != null && !cameraStarted) {
            try {
                // models listed in config do not fall back to 720p
                String[] models = devices1080P.split(",");
                boolean is1080P = false;
                for (String model : models) {
                    // The match is exact and case-sensitive, so spaces around commas in the config
                    // keep a model from matching.
                    if (Build.MODEL.equals(model)) {
                        is1080P = true;
                        break;
                    }
                }
                Map<String, String> config = new HashMap<>();
                config.put("threshold", String.valueOf(threshold));
                if (threshold > 0) {
                    config.put("stableCountLimit", String.valueOf(10));
                }
                is1080PDevice = is1080P;
                config.put("use720PIfSupport", is1080P ? "false" : "true");
                ocrClient.startCamera(config);
            } catch (Exception e) {
                TLogWrapper.loge("ScanComponent", "-onStart-","e: " + e.getMessage());
            }
            // Set even when the client's startCamera threw, so no new start is tried until
            // stopCamera or scanFromImage clears the flag.
            cameraStarted = true;
        }
    }

    /**
     * Has an empty body; stopping the camera is left to stopCamera.
     */
    public void onStop() {
    }

    public void startScan() {
        if (ocrClient != null) {
            ocrClient.startScan();
        }
    }

    public void setBarcodeAlgorithm2(int scanAlgorithm, DecodeConfig config) {
        // A null config is replaced by one built from remote config with the ScanComponent source
        // tag.
        if (config == null) {
            config = new DecodeConfig.Build()
                    .setLaplace(RemoteConfigParser.laplace)
                    .setLevel(RemoteConfigParser.sensitivityLevel)
                    .setSource("ScanComponent")
                    .build();
        }
        if (ocrClient != null) {
            ocrClient.setBarcodeAlgorithm(context, scanAlgorithm, config);
        }
    }

    public void setBarcodeMinLength(int minLength) {
        if (ocrClient != null) {
            ocrClient.setBarcodeMinLength(minLength);
        }
    }

    public void setEnableScanner(boolean enable) {
        if (ocrClient != null) {
            ocrClient.setEnableScanner(enable);
        }
    }

    public void setNeedToUnbindPreview(boolean need) {
        if (ocrClient != null) {
            ocrClient.setNeedToUnbindPreview(need);
        }
    }

    public void setResultListener(BarcodeResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Must be called after the client exists; otherwise the listener is dropped and never attached
     * later.
     */
    public void setStaticFrameErrorListener(StaticFrameErrorListener listener)  {
        if (ocrClient != null) {
            ocrClient.setStaticFrameErrorListener(listener);
        }
    }

    /**
     * Turns the torch on or off; does nothing without a client.
     */
    public void setTorch(boolean isOpen) {
        OCRClient client = ocrClient;
        if (client == null) {
            return;
        }
        if (isOpen) {
            client.turnOnTorch();
        } else {
            client.turnOffTorch();
        }
    }

    /**
     * A null listener is ignored; without a client, the listener is called at once with null
     * instead of a picture.
     */
    public void takePicture(OnCapturedListener listener) {
        if (listener != null) {
            if (ocrClient != null) {
                ocrClient.takePicture(listener);
            } else {
                listener.onCaptured(null);
            }
        }
    }

    public void updateDecodeConfig(DecodeConfig config) {
        if (ocrClient != null) {
            ocrClient.updateDecodeConfig(config);
        }
    }

    /**
     * Receives each barcode that the client's result handler passes on through onDecodedBarcode.
     */
    public interface BarcodeResultListener {
        void onBarcodeResult(BarcodeResult result);
    }
}
