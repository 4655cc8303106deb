/*
 * Wraps a BarcodeScanner2 camera scanner in a FrameLayout so a Weex page can scan codes and take
 * photos. Creating the host view registers the component on EventBus, builds the scanner with the
 * shared decode config, and requests camera permission; the camera starts once permission is
 * granted. Each decoded code fires a "result" event, with the code and, when a frame is attached,
 * a saved JPEG path. The preview is then restarted 1300 ms later. Activity pause, stop and destroy
 * cancel that pending restart and stop or release the scanner, and JS properties reach the setters
 * through setProperty.
 */
package com.milavan.station.phone.weex.component.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.foundation.bean.BeanWeexParams;
import com.milavan.station.foundation.event.TriggerPhotoTakenEvent;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.CameraAPI;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.scan.BarcodeScanner2;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.util.LocalCacheUtils;
import app.util.RemoteConfigParser;
import app.util.StationConstants;

/**
 * Description: 使用weex 组件封装扫码组件
 */

public class STWXZbarScannerViewV4 extends WXComponent<FrameLayout> {

    /**
     * Log tag used by the capture logging.
     */
    private static final String TAG = "STWXZbarScannerViewV4";

    /**
     * Created in initComponentHostView and set to null in onActivityDestroy. The setters that
     * check it do nothing before creation or after release.
     */
    private BarcodeScanner2 mScanComponent;

    /**
     * Plays the shutter sound after a photo is saved.
     */
    private final ToneUtil mToneUtil = ToneUtil.getInstance();

    /**
     * One shared instance, so removeCallbacks in cancelPendingRestart can find the copy posted
     * after a result. This stops a delayed restart from reopening the camera after pause, stop or
     * destroy.
     */
    private final Runnable mRestartPreview = () -> {
        if (mScanComponent != null) {
            mScanComponent.startCamera();
        }
    };

    /**
     * The restart is posted on the container, which is the host view returned by
     * initComponentHostView, so removing it from getHostView cancels it. Before the host view
     * exists, there is nothing to cancel.
     */
    private void cancelPendingRestart() {
        if (getHostView() != null) {
            getHostView().removeCallbacks(mRestartPreview);
        }
    }

    /**
     * Used as both the save directory and the file-name prefix, giving names such as
     * "/weex_scanner_images_<millis>.jpg".
     */
    public static final String DIR_NAME = "/weex_scanner_images";

    /**
     * One builder per instance. Laplace and level are read when the component is created.
     * setCodeType calls setDecodeType on this builder, so later build() calls, including the
     * one in setBarcodeAlgorithm, use the last code type set on this scanner.
     */
    private final DecodeConfig.Build configBuild = new DecodeConfig.Build()
            .setLaplace(RemoteConfigParser.laplace)
            .setLevel(RemoteConfigParser.sensitivityLevel)
            .setSource("ScanComponent");




    /**
     * Create a component with style and attributes
     */
    public STWXZbarScannerViewV4(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, isLazy, basicComponentData);
    }

    public STWXZbarScannerViewV4(WXSDKInstance instance, WXVContainer parent, int instanceType, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, basicComponentData);
    }

    public STWXZbarScannerViewV4(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public STWXZbarScannerViewV4(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        // The guard avoids registering twice. Unregistering happens in onActivityDestroy and destroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflated with a null root, so the layout's root gets no layout params from a parent
        // here.
        final FrameLayout container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout__wireless_scanner_container, null, false);

        mScanComponent = new BarcodeScanner2(context, CameraAPI.V1);
        // The config is built now from configBuild. Later codeType changes go through
        // updateDecodeConfig instead.
        mScanComponent.createOcrClient(container, 3,
                configBuild.build(), true);

        mScanComponent.setResultListener(data -> {

            // A null result fires no event and schedules no restart.
            if (data == null) {
                return;
            }

            // The context must be an Activity; any other context makes this cast throw.
            Activity activity = (Activity) context;
            activity.runOnUiThread(() -> {

                Map<String, Object> map = new HashMap<>();

                try {

                    // The code and frame are read only when the page listens for "result". Without
                    // a listener, the event still fires, with an empty map.
                    if (getEvents().contains("result")) {
                        map.put("result", data.getBarcode());

                        NV21Frame frame = data.getFrame();
                        if (frame != null) {
                            // Names take the form DIR_NAME, "_", then the current milliseconds,
                            // with the extension ".jpg".
                            String filePath = LocalCacheUtils.saveFrameAsJpeg(getContext(), frame, DIR_NAME, DIR_NAME + "_" + System.currentTimeMillis(), ".jpg");
                            map.put("localFilePath", filePath);
                        }
                    }

                } catch (Exception e) {
                    // A failure while reading the result or saving the frame still fires the
                    // event, with the code if it was read (else an empty string) and no
                    // localFilePath.
                    e.printStackTrace();
                    if (!map.containsKey("result")) {
                        map.put("result", "");
                    }
                }

                JSON.toJSONString(map);

                fireEvent("result", map);

                // Restarts the preview 1300 ms after each delivered result, unless a pause, stop
                // or destroy removes it first.
                container.postDelayed(mRestartPreview, 1300);

            });

        });

        Activity activity = (Activity) context;
        // Posted to the UI thread. The camera is not started here, only when permission is granted
        // or by the lifecycle callbacks.
        activity.runOnUiThread(this::requestPermission);

        return container;
    }

    private void requestPermission() {
        BeanPermission permissionCamera = new BeanPermission();
        permissionCamera.isFatal = true;
        permissionCamera.permission = Manifest.permission.CAMERA;
        permissionCamera.permissionExplain = StationConstants.permissionRationaleTwo;

        BeanPermission[] permissions = new BeanPermission[]{permissionCamera};

        PermissionChecker.check(getContext(), permissions, new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean isAlwaysDenial) {

                // On denial, the user sees a toast and the camera stays off. getContext may
                // already be null if the component is gone.
                if (getContext() != null) {
                    ToastUtil.show(getContext(), "未授权相机权限");
                }
            }

            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                if (mScanComponent != null) {
                    mScanComponent.startCamera();
                }
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    public void onActivityDestroy() {
        // Releases the scanner and drops the EventBus registration; destroy() does the same when
        // the page removes the component while the activity lives on.
        super.onActivityDestroy();
        // The pending restart is cancelled before release, so it cannot run against a scanner
        // being torn down.
        cancelPendingRestart();
        if (mScanComponent != null) {
            mScanComponent.release();
            mScanComponent = null;
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void destroy() {
        // Reuses the activity-destroy cleanup. Running it twice does nothing more, because the
        // scanner is null and the EventBus registration is already gone.
        onActivityDestroy();
        super.destroy();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Cancels before stopping, so a queued restart cannot start the camera again while the
        // activity is paused.
        cancelPendingRestart();
        if (mScanComponent != null) {
            mScanComponent.stopCamera();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Start and resume both start the camera, so a start followed by a resume calls
        // startCamera twice.
        if (mScanComponent != null) {
            mScanComponent.startCamera();
        }

    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        if (mScanComponent != null) {
            mScanComponent.startCamera();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        cancelPendingRestart();
        if (mScanComponent != null) {
            // Stop calls the scanner's onStop rather than stopCamera.
            mScanComponent.onStop();
        }
    }

    /**
     * EventBus delivers TriggerPhotoTakenEvent here because the component registered itself when
     * the host view was created. It takes a photo with no callback.
     */
    public void onEvent(@NonNull TriggerPhotoTakenEvent event) {
        capture(null);
        TLogWrapper.loge("STSendHomeModule", "-triggerPhotoTaken-", "end");
    }

    //图片旋转调整
    private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {

        Matrix matrix = new Matrix();
        // Rotates around the bitmap's centre. createBitmap sizes the result to the rotated bounds,
        // so for 90 degrees a 1920x1080 image comes back as 1080x1920.
        matrix.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);

        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

    }


    @JSMethod
    public void capture(JSCallback callback) {
        TLogWrapper.logi(TAG, "capture", "capture start");
        // A null picture produces no file, no event and no sound. The JS callback argument is not
        // invoked.
        mScanComponent.takePicture(data -> {

            if (data != null) {
                TLogWrapper.logi(TAG, "capture", "capture 2");

                Bitmap bitmap = adjustPhotoRotation(data, 90);

                // Photos use the same directory and prefix as scan frames, but with a ".jpeg"
                // extension.
                String filePath = LocalCacheUtils.saveBitmapToFile(getContext(), bitmap, DIR_NAME, DIR_NAME + "_" + System.currentTimeMillis() + ".jpeg");
                final BeanWeexParams result = new BeanWeexParams();
                result.success = true;
                result.extra = filePath;

                Activity activity = (Activity) getContext();
                // Firing the event and playing the sound happen on the UI thread, after the file
                // has been written.
                activity.runOnUiThread(() -> {
                    Map<String, Object> map = new HashMap<>();
                    map.put("localFilePath", filePath);
                    fireEvent("onPhotoTaken", map);
                    TLogWrapper.logi(TAG, "capture", "capture 3 finish");

                    if (mToneUtil != null) {
                        mToneUtil.playSound(R.raw.shutter);
                    }
                });
            }

        });

    }

    @WXComponentProp(name = "barcodeMinLength")
    public void setBarcodeMinLength(int minLength) {
        if (mScanComponent != null) {
            mScanComponent.setBarcodeMinLength(minLength);
        }
    }

    @WXComponentProp(name = "enableScanner")
    public void setEnableScanner(boolean enable) {
        if (mScanComponent != null) {
            mScanComponent.setEnableScanner(enable);
        }
    }

    /**
     * 设置条码识别算法，mayi/milavan
     */
    @WXComponentProp(name = "barcodeAlgorithm")
    public void setBarcodeAlgorithm(String value) {
        if (mScanComponent != null) {
            // "milavan" maps to 3 and any other name to 1. The fresh config build carries the last
            // code type set through setCodeType.
            mScanComponent.setBarcodeAlgorithm2(BarcodeAlgorithmConvert.convert(value), configBuild.build());

            // Shows the chosen algorithm only in debuggable builds.
            if (MilavanRuntime.getInstance().isDebuggable()) {
                ToastUtil.show(getContext(), "调试用，正式包不会有这个Toast algorithm: " + value,
                        Toast.LENGTH_LONG);
            }
        }
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean value) {

    }

    /**
     * 是否开启闪关灯
     */
    @WXComponentProp(name = "flash")
    public void setFlash(boolean value) {
        mScanComponent.setTorch(value);
    }

    /**
     * 是否自动对焦
     */
    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(boolean value) {

    }

    /**
     * 是否禁用
     */
    @Override
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean value) {
    }

    /**
     * 设置条码类型
     */
    @WXComponentProp(name = "codeType")
    public void setCodeType(String value) {
        // An empty value, or a call before the scanner exists, changes nothing.
        if (TextUtils.isEmpty(value) || mScanComponent == null) {
            return;
        }
        // Matching is exact and case-sensitive against the WorkMode names: "QR" selects QR mode,
        // while "qr" matches none and leaves the config unchanged. setDecodeType changes the
        // shared builder, so every later build keeps this type.
        if (QRNativeEngineApi.WorkMode.ALL_ONED_FIRST.name().equals(value)) {
            mScanComponent.updateDecodeConfig(configBuild.setDecodeType(QRNativeEngineApi.WorkMode.ALL_ONED_FIRST).build());
        } else if (QRNativeEngineApi.WorkMode.ALL_QR_FIRST.name().equals(value)) {
            mScanComponent.updateDecodeConfig(configBuild.setDecodeType(QRNativeEngineApi.WorkMode.ALL_QR_FIRST).build());
        } else if (QRNativeEngineApi.WorkMode.ONED.name().equals(value)) {
            mScanComponent.updateDecodeConfig(configBuild.setDecodeType(QRNativeEngineApi.WorkMode.ONED).build());
        } else if (QRNativeEngineApi.WorkMode.QR.name().equals(value)) {
            mScanComponent.updateDecodeConfig(configBuild.setDecodeType(QRNativeEngineApi.WorkMode.QR).build());
        }

    }

    @JSMethod
    public void resumePreview() {
    }

    @JSMethod
    public void openCamera() {
        mScanComponent.startCamera();
    }

    @JSMethod
    public void closeCamera() {
        mScanComponent.stopCamera();
    }

    @Override
    protected boolean setProperty(String key, Object param) {

        // Each known key is parsed and passed to its setter. Values that cannot be parsed are
        // skipped, with the two defaults below as exceptions.
        switch (key) {
            // 判断key
            case "barcodeMinLength": // 条形码最小长度
                // A value that cannot be read as an integer falls back to 5.
                Integer barcodeMinLength = WXUtils.getInteger(param, 5);
                if (barcodeMinLength != null) {
                    setBarcodeMinLength(barcodeMinLength);
                }
                break;
            case "barcodeAlgorithm": // 条形码识别算法
                // A value that cannot be read as a string falls back to "mayi", which maps to
                // algorithm 1.
                String barcodeAlgorithm = WXUtils.getString(param, BarcodeAlgorithmConvert.MAYI);
                if (!TextUtils.isEmpty(barcodeAlgorithm)) {
                    setBarcodeAlgorithm(barcodeAlgorithm);
                }
                break;
            case "showFrame": // 是否显示扫描框
                Boolean isShow = WXUtils.getBoolean(param, null);
                if (isShow != null) {
                    showFrame(isShow);
                }
                break;
            case "flash": // 闪光灯
                Boolean isFlash = WXUtils.getBoolean(param, null);
                if (isFlash != null) {
                    setFlash(isFlash);
                }
                break;
            case "autoFocus": // 自动对焦
                Boolean isAutoFocus = WXUtils.getBoolean(param, null);
                if (isAutoFocus != null) {
                    setAutoFocus(isAutoFocus);
                }
                break;
            case "disabled": // 是否禁用
                Boolean isEnabled = WXUtils.getBoolean(param, null);
                if (isEnabled != null) {
                    setDisabled(isEnabled);
                }
                break;
            case "codeType": // 条码类型
                // A null value is skipped, so the decode type stays as it was.
                String codeType = WXUtils.getString(param, null);
                if (codeType != null) {
                    setCodeType(codeType);
                }
                break;

            default:
                break;
        }

        // The base class also sees every key, custom ones included, and its answer is what gets
        // returned.
        return super.setProperty(key, param);
    }
}
