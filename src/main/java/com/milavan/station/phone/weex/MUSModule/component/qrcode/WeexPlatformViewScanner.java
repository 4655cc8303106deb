/*
 * Runs a BarcodeScanner2 camera scanner as a Weex platform view. onCreated inflates the container,
 * builds the scanner from the shared static decode config, and asks for camera permission; the
 * camera starts once permission is granted. Component props fill fields and, when a scanner
 * exists, push changes straight to it. Each decoded result goes through
 * checkIfHasMultipleBarcodes, which may ask the user to pick one code. fireScanResultEventToWeex
 * then saves the frame as a JPEG and fires a "result" event on the UI thread. Lifecycle callbacks
 * start and stop the camera, and capture saves a still and fires "phototaken".
 */
package com.milavan.station.phone.weex.MUSModule.component.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.core.R;
import com.milavan.station.foundation.bean.BeanWeexParams;
import com.milavan.station.foundation.event.TriggerPhotoTakenEvent;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.util.ImageUtil;
import com.milavan.station.scan.BarcodeScanner2;
import com.taobao.android.weex.WeexCallback;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import de.greenrobot.event.EventBus;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.AudioToastPlayer;
import app.util.BarcodeFilter;
import app.util.DeviceFeatureHelper;
import app.util.LocalCacheUtils;
import app.util.RemoteConfigParser;
import app.util.StationConstants;

public class WeexPlatformViewScanner extends WeexPlatformView {

    public static final String TAG = "barcode_scanner_v4";
    public static final String DIR_NAME = "/weex_scanner_images";

    private static final String PROPERTY_BARCODE_MIN_LENGTH = "barcodeMinLength";
    private static final String PROPERTY_DISABLE_SCANNER = "disableScanner";
    private static final String PROPERTY_ENABLE_LAYOUT_NG = "enableLayoutNG";
    private static final String PROPERTY_NEED_AUTO_ZOOM = "needAutoZoom";
    private static final String PROPERTY_BARCODE_ALGORITHM = "barcodeAlgorithm";
    private static final String PROPERTY_SCAN_EFFICIENCY_MODE = "scanEfficiencyMode";
    private static final String PROPERTY_NEED_TO_UNBIND_PREVIEW = "needToUnbindPreview";
    /**
     * Static, so every instance shares and changes one builder. Each setter changes one field of
     * it and then calls build() to push a fresh snapshot to the scanner. Laplace and level are
     * read from RemoteConfigParser when the class loads.
     */
    private static final DecodeConfig.Build sConfigBuild = new DecodeConfig.Build()
            .setLaplace(RemoteConfigParser.laplace)
            .setLevel(RemoteConfigParser.sensitivityLevel)
            .setSource("ScanComponent");

    private boolean mDisabled = false;
    private boolean mEnableLayoutNG = false;
    private boolean mNeedAutoZoom = false;
    private boolean mNeedToUnbindPreview = true;
    /**
     * Defaults to milavan, so a view with no barcodeAlgorithm prop creates its scanner with code
     * 3.
     */
    private String mAlgorithm = BarcodeAlgorithmConvert.MILAVAN;
    /**
     * Created only in permissionGranted. Until then it is null, and checkIfHasMultipleBarcodes
     * skips the choice step.
     */
    private BarcodeFilter mBarcodeChoiceHelper;
    private BarcodeScanner2 mScanComponent;
    private FrameLayout mFlContainer;
    /**
     * Null until a non-empty scanEfficiencyMode prop arrives, and stored lower-case. While it is
     * null, applyScanEfficiencyMode does nothing.
     */
    private String mScanEfficiencyMode;
    /**
     * Static and shared by all instances. It counts onCreated calls since the last reset in
     * onDispose or onActivityPause. Example with LayoutNG on: the first view sees 0 and gets no
     * scanner, the count becomes 1, and the next view creates one.
     */
    private static int mCount = 0;
    private final ToneUtil mToneUtil = ToneUtil.getInstance();

    public WeexPlatformViewScanner(Context context, int viewID) {
        super(context, viewID);
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        Context context = getContext();

        // The check keeps a repeated onCreated from registering twice. Registration is what routes
        // TriggerPhotoTakenEvent to onEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflated with no parent; getView hands this container to Weex, and createOcrClient
        // places the camera preview inside it.
        mFlContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout__wireless_scanner_container, null, false);

        //启用 LayoutNG 时，第一个实例不初始化扫描组件
        if (!mEnableLayoutNG || mCount >= 1) {
            mScanComponent = new BarcodeScanner2(context);
            // Props set before creation (algorithm, disabled, unbind preview) are read here; props
            // that arrive later reach the scanner through their setters.
            mScanComponent.createOcrClient(mFlContainer, BarcodeAlgorithmConvert.convert(mAlgorithm), sConfigBuild.build(), true);
            mScanComponent.setEnableScanner(!mDisabled);
            mScanComponent.setNeedToUnbindPreview(mNeedToUnbindPreview);
            // Null results are dropped. Others are passed on with the creating context, which
            // later casts it to Activity for runOnUiThread.
            mScanComponent.setResultListener(result -> {
                if (result != null) {
                    checkIfHasMultipleBarcodes(context, result);
                }
            });

            // Applies a mode that was set before the scanner existed. The permission request is
            // then posted to the UI thread, which needs the context to be an Activity.
            applyScanEfficiencyMode();

            ((Activity) context).runOnUiThread(this::requestPermission);
        }

        // Increments even when scanner creation was skipped, so the LayoutNG rule only holds back
        // the first view after a reset.
        mCount++;
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        // Resets the shared count so the next view created after disposal builds a scanner even
        // with LayoutNG on.
        mCount = 0;

        if (mScanComponent != null) {
            mScanComponent.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View getView() {
        return mFlContainer;
    }

    /**
     * Needs both a mode and a scanner. It is called from onCreated and from setScanEfficiencyMode,
     * so whichever of the two happens last applies the mode.
     */
    private void applyScanEfficiencyMode() {
        if (mScanEfficiencyMode != null && mScanComponent != null) {
            float threshold = ScanEfficiencyModeConvert.convert(mScanEfficiencyMode);
            TLogWrapper.logi(TAG, "-applyScanEfficiencyMode-", "mode: " + mScanEfficiencyMode + ", threshold: " + threshold);

            // The rebuilt config is pushed to the scanner, as in setCodeType or
            // setBarcodeAlgorithm.
            sConfigBuild.setConfidenceThreshold(threshold);
            mScanComponent.updateDecodeConfig(sConfigBuild.build());
            // This second threshold goes to the OCR client and is separate from the decode
            // confidence threshold. Performance sets it to 0.0. Other modes read
            // "inpackage_threshold" from remote config, defaulting to "50".
            if (ScanEfficiencyModeConvert.PERFORMANCE.equals(mScanEfficiencyMode)) {
                mScanComponent.getOcrClient().setThreshold(0.0);
            } else {
                int threshold2 = 0;
                try {
                    threshold2 = Integer.parseInt(OrangeConfigUtil.getConfig("common",
                            "inpackage_threshold", "50"));
                } catch (Exception e) {
                    // A value that will not parse, such as "abc", throws NumberFormatException and
                    // falls back to 10.
                    threshold2 = 10;
                    TLogWrapper.logi(TAG, "-applyScanEfficiencyMode-", "e: " + e.getMessage());
                }
                mScanComponent.getOcrClient().setThreshold(threshold2);
            }
        }
    }

    @Override
    public void onUpdateAttrs(Map<String, String> attrs) {
        super.onUpdateAttrs(attrs);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mScanComponent != null) {
            // Resume uses plain startCamera; the threshold-based start happens in onActivityStart
            // and permissionGranted.
            mScanComponent.startCamera();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pausing also resets the shared count, just like onDispose.
        mCount = 0;
        if (mScanComponent != null) {
            mScanComponent.stopCamera();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (mScanComponent != null) {
            mScanComponent.stopCamera();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        if (mScanComponent != null) {
            // Starts with a fixed threshold of 150, not the config-derived value used after
            // permission is granted.
            mScanComponent.startCameraWithThreshold(150);
        }
    }

    @JSMethod
    public void openCamera() {
        mScanComponent.startCamera();
    }

    @JSMethod
    public void closeCamera() {
        mScanComponent.stopCamera();
    }

    @JSMethod
    public void manualFocus() {
        if (mScanComponent != null) {
            mScanComponent.autoFocusCenter();
        }
    }

    @WXComponentProp(
            name = "barcodeMinLength"
    )
    public void setBarcodeMinLength(int length) {
        // The length is not kept in a field, so it reaches the scanner only if one already exists
        // when the prop is set.
        if (mScanComponent != null) {
            mScanComponent.setBarcodeMinLength(length);
        }
    }

    @WXComponentProp(
            name = "codeType"
    )
    public void setCodeType(String codeType) {
        // Null, empty or unknown values store ONED through updateCodeType.
        sConfigBuild.setDecodeType(updateCodeType(codeType));
        if (mScanComponent != null) {
            mScanComponent.updateDecodeConfig(sConfigBuild.build());
        }
    }

    @WXComponentProp(
            name = "disableScanner"
    )
    public void setDisableScanner(boolean disable) {
        // Stored so onCreated can apply it later. With a live scanner it also toggles scanning and
        // starts or stops the camera to match.
        mDisabled = disable;
        if (mScanComponent != null) {
            mScanComponent.setEnableScanner(!mDisabled);
            if (!mDisabled) {
                mScanComponent.startCamera();
            } else {
                mScanComponent.stopCamera();
            }
        }
    }

    /**
     * 是否为禁用模式
     */
    @WXComponentProp(
            name = "disabled"
    )
    public void setDisabled(boolean disable) {
        // Same behaviour as disableScanner, exposed under the "disabled" prop name.
        mDisabled = disable;
        if (mScanComponent != null) {
            mScanComponent.setEnableScanner(!mDisabled);
            if (!mDisabled) {
                mScanComponent.startCamera();
            } else {
                mScanComponent.stopCamera();
            }
        }
    }

    @WXComponentProp(
            name = "enableLayoutNG"
    )
    public void setEnableLayoutNG(boolean enableLayoutNG) {
        // Read only in onCreated, so it affects scanner creation only when set before the view is
        // created.
        this.mEnableLayoutNG = enableLayoutNG;
    }

    @WXComponentProp(
            name = "flash"
    )
    public void setFlash(boolean enabled) {
        if (mScanComponent != null) {
            mScanComponent.setTorch(enabled);
        }
    }

    @WXComponentProp(
            name = "autoFocus"
    )
    public void setAutoFocus(boolean autoFocus) {

    }

    @WXComponentProp(
            name = "needAutoZoom"
    )
    public void setNeedAutoZoom(boolean needAutoZoom) {
        // Read only by setZoomRatio, which runs after camera permission is granted.
        this.mNeedAutoZoom = needAutoZoom;
    }

    @WXComponentProp(
            name = "needToUnbindPreview"
    )
    public void setNeedToUnbindPreview(boolean needToUnbindPreview) {
        this.mNeedToUnbindPreview = needToUnbindPreview;
        if (mScanComponent != null) {
            mScanComponent.setNeedToUnbindPreview(needToUnbindPreview);
        }
    }

    @WXComponentProp(
            name = "barcodeAlgorithm"
    )
    public void setBarcodeAlgorithm(String algorithm) {
        // Stored for onCreated. A live scanner is switched at once, using the current snapshot of
        // the shared config.
        mAlgorithm = algorithm;
        if (mScanComponent != null) {
            mScanComponent.setBarcodeAlgorithm2(BarcodeAlgorithmConvert.convert(mAlgorithm), sConfigBuild.build());
        }
    }

    @WXComponentProp(
            name = "scanEfficiencyMode"
    )
    public void setScanEfficiencyMode(String scanEfficiencyMode) {
        // Null or empty values are ignored, so the previous mode stays. Lower-casing with
        // Locale.ROOT lets "Performance" match the "performance" constant.
        if (TextUtils.isEmpty(scanEfficiencyMode)) {
            return;
        }

        mScanEfficiencyMode = scanEfficiencyMode.toLowerCase(Locale.ROOT);
        applyScanEfficiencyMode();
    }

    @JSMethod
    public void resumePreview() {

    }

    @JSMethod
    public void capture(WeexCallback callback) {
        // The callback is never invoked; the file path goes out in the phototaken event. A null
        // bitmap produces no event. Without a scanner nothing happens.
        if (mScanComponent == null) {
            return;
        }
        mScanComponent.takePicture((bitmap) -> {
            if (bitmap != null) {
                String filePath;
                // A landscape frame is turned upright: a 1920x1080 bitmap becomes 1080x1920 before
                // it is saved.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = adjustPhotoRotation(bitmap, 90);
                }
                // The file name carries the current time in milliseconds, so successive captures
                // land in separate files under DIR_NAME.
                filePath = LocalCacheUtils.saveBitmapToFile(getContext(), bitmap, DIR_NAME, "/weex_scanner_images_" + System.currentTimeMillis() + ".jpeg");
                BeanWeexParams params = new BeanWeexParams();
                params.success = true;
                params.extra = filePath;
                String finalFilePath = filePath;
                ((Activity) getContext()).runOnUiThread(() -> {
                    // The event and the shutter sound run on the UI thread; the save above runs on
                    // whatever thread takePicture calls back on.
                    Map<String, Object> result = new HashMap<>();
                    result.put("localFilePath", finalFilePath);
                    fireEvent("phototaken", result);
                    TLogWrapper.logi(TAG, "-capture-", "filePath: " + finalFilePath);
                    if (mToneUtil != null) {
                        mToneUtil.playSound(R.raw.shutter);
                    }
                });
            }
        });
    }

    private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
        Matrix m = new Matrix();
        // Rotates about the bitmap's centre. createBitmap applies the matrix to the full bitmap,
        // so a 90-degree turn swaps width and height, and true asks for filtered sampling.
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }


    /**
     * Chooses the barcode to report. With no raw list, the decoded barcode goes out as is.
     * Otherwise a remote flag may replace it with the first raw result, and the BarcodeFilter may
     * narrow the candidates. With several candidates the user picks one in a dialog, and only that
     * pick fires.
     */
    public void checkIfHasMultipleBarcodes(Context context, BarcodeResult result) {
        List<AlgoResult> barcodeList = result.getRawResult();
        if (barcodeList == null) {
            fireScanResultEventToWeex(context, result.getBarcode(), result.getFrame());
            return;
        }

        String barcode = result.getBarcode();

        // The flag defaults to true. The first raw result's text then replaces the decoded
        // barcode, but only when the list is non-empty.
        if (OrangeConfigUtil.getConfig("common",
                "phoneUseCenterBarcode", true)) {
            if (!barcodeList.isEmpty()) {
                barcode = barcodeList.get(0).text;
            }

        }

        if (mBarcodeChoiceHelper != null && mBarcodeChoiceHelper.isChoiceEnabled()) {
            List<BarcodeItemModel> itemModels = mBarcodeChoiceHelper.filter(barcode, barcodeList);
            // A null filter result counts as zero items.
            int itemCount = itemModels != null ? itemModels.size() : 0;
            if (itemCount > 1) {
                if (context instanceof FragmentActivity) {
                    // A spoken prompt plays, and then the dialog fires the chosen item's barcode.
                    // Nothing fires until the user picks.
                    AudioToastPlayer.getInstance(context.getApplicationContext()).playText("请核对运单号");
                    mBarcodeChoiceHelper.showDialog((FragmentActivity) context, itemModels, (item) -> {
                        fireScanResultEventToWeex(context, item.getBarcode(), result.getFrame());
                    });
                } else {
                    // A context that is not a FragmentActivity cannot host the dialog, so the
                    // current barcode is sent instead.
                    fireScanResultEventToWeex(context, barcode, result.getFrame());
                }
            } else if (itemCount == 1) {
                fireScanResultEventToWeex(context, itemModels.get(0).getBarcode(), result.getFrame());
            } else {
                // No candidates survived the filter, so the unfiltered barcode is sent and logged
                // at error level.
                fireScanResultEventToWeex(context, barcode, result.getFrame());
                TLogWrapper.loge(TAG, "-multipleChoice-", "scanBarcode：" + barcode);
            }
        } else {
            fireScanResultEventToWeex(context, barcode, result.getFrame());
        }
    }


    /**
     * Matches WorkMode names exactly and case-sensitively: "QR" gives QR, but "qr", null and empty
     * all fall through to ONED.
     */
    private QRNativeEngineApi.WorkMode updateCodeType(String codeType) {
        if (!TextUtils.isEmpty(codeType)) {
            if (QRNativeEngineApi.WorkMode.ALL_ONED_FIRST.name().equals(codeType)) {
                return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
            } else if (QRNativeEngineApi.WorkMode.ALL_QR_FIRST.name().equals(codeType)) {
                return QRNativeEngineApi.WorkMode.ALL_QR_FIRST;
            } else if (QRNativeEngineApi.WorkMode.ONED.name().equals(codeType)) {
                return QRNativeEngineApi.WorkMode.ONED;
            } else if (QRNativeEngineApi.WorkMode.QR.name().equals(codeType)) {
                return QRNativeEngineApi.WorkMode.QR;
            }

        }
        return QRNativeEngineApi.WorkMode.ONED;
    }

    /**
     * Sets zoom halfway between the minimum and the current ratio. Example: min 1.0 and current
     * 3.0 give an offset of 1.0, so zoom becomes 2.0. It waits 200 ms, and makes no change when
     * the current ratio is already at the minimum or when DeviceFeatureHelper reports compatible.
     */
    private void setZoomRatio() {
        if (!mNeedAutoZoom) {
            return;
        }

        getView().postDelayed(() -> {
            if (!DeviceFeatureHelper.isCompatible() && mScanComponent != null && mScanComponent.getOcrClient() != null) {
                final float minZoomRatio = mScanComponent.getOcrClient().getMinZoomRatio();
                final float currentZoomRatio = mScanComponent.getOcrClient().getCurrentZoomRatio();
                if (currentZoomRatio > minZoomRatio) {
                    float offset = (currentZoomRatio - minZoomRatio) / 2;
                    final float zoomRatio = minZoomRatio + offset;

                    mScanComponent.getOcrClient().setZoomRatio(zoomRatio);
                }
            }

        }, 200);
    }


    /**
     * Every registered scanner view receives each TriggerPhotoTakenEvent posted on the default bus
     * and takes a capture.
     */
    public void onEvent(@NonNull TriggerPhotoTakenEvent event) {
        capture(null);
        TLogWrapper.loge("STSendHomeModule_wx2", "-triggerPhotoTaken-", "end");
    }

    private void requestPermission() {
        BeanPermission permission = new BeanPermission();
        permission.isFatal = true;
        permission.permission = Manifest.permission.CAMERA;
        permission.permissionExplain = StationConstants.permissionRationaleTwo;
        BeanPermission[] permissions = new BeanPermission[1];
        permissions[0] = permission;
        // On denial it shows a toast. On grant it starts the camera, applies zoom and creates the
        // barcode filter.
        PermissionChecker.check(getContext(), permissions, new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResults, boolean hasAlwaysDeniedPermission) {
                if (getContext() != null) {
                    ToastUtil.show(getContext(), "未授权相机权限");
                }
            }

            @Override
            public void permissionGranted(@NonNull String[] permission) {
                if (mScanComponent != null) {
                    int threshold = 0;
                    // A null mode counts as non-performance here, so the config threshold (default
                    // 50, or 10 on a parse failure) is used. ScanEfficiencyModeConvert, by
                    // contrast, treats null as performance.
                    if (!ScanEfficiencyModeConvert.PERFORMANCE.equals(mScanEfficiencyMode)) {
                        try {
                            threshold = Integer.parseInt(OrangeConfigUtil.getConfig("common",
                                    "inpackage_threshold", "50"));
                        } catch (Exception e) {
                            threshold = 10;
                            TLogWrapper.logi(TAG, "-permissionGranted-", "e: " + e.getMessage());
                        }
                    }

                    mScanComponent.startCameraWithThreshold(threshold);
                    setZoomRatio();
                }
                // Created even when no scanner exists, which turns on the multiple-barcode choice
                // in checkIfHasMultipleBarcodes.
                mBarcodeChoiceHelper = new BarcodeFilter();
            }
        });
    }

    /**
     * Everything runs on the UI thread. The frame is rotated 90 degrees clockwise, compressed to a
     * JPEG at quality 90 and saved, and its path goes out with the barcode.
     */
    private void fireScanResultEventToWeex(Context context, String barcode, NV21Frame rawFrame) {
        ((Activity) context).runOnUiThread(() -> {
            Map<String, Object> params = new HashMap<>();
            try {
                String filePath;
                params.put("result", barcode);
                if (rawFrame != null) {
                    NV21Frame rotatedFrame = ImageUtil.YUV420spRotate90Clockwise(rawFrame);
                    YuvImage image = new YuvImage(rotatedFrame.data, ImageFormat.NV21, rotatedFrame.width, rotatedFrame.height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compressToJpeg(new Rect(0, 0, rotatedFrame.width, rotatedFrame.height), 90, stream);
                    filePath = LocalCacheUtils.saveStreamToFileInDir(getContext(), DIR_NAME, DIR_NAME + "_" + System.currentTimeMillis() + ".jpg", stream);
                    params.put("localFilePath", filePath);
                } else {
                    // Without a frame the event carries only "result", with no "localFilePath".
                    TLogWrapper.logi(TAG, "-fireScanResultEventToWeex-", "rawFrame is null");
                }
            } catch (Exception e) {
                TLogWrapper.logi(TAG, "-fireScanResultEventToWeex-", "e: " + Log.getStackTraceString(e));
                // Any failure replaces the barcode with an empty string, and the event still
                // fires. Because the path is added last in the try block, a failed save leaves no
                // "localFilePath".
                params.put("result", "");
            }
            fireEvent("result", params);
        });
    }

}
