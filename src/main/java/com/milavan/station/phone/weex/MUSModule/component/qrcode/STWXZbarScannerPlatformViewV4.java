/*
 * Wraps a camera barcode scanner as a Weex platform view. On creation it joins the default
 * EventBus, inflates a container, builds a ScanComponent into it with this instance's decode
 * config, turns the torch on and asks for the camera permission, starting the scanner once
 * granted. Decoded barcodes reach JS as result events, with a saved frame path when one is
 * available, and capture saves a rotated photo and fires onPhotoTaken. Weex props tune decode
 * type, torch, minimum length, algorithm and enablement; activity callbacks start, stop and resume
 * the component, and dispose or activity destroy releases it and leaves the bus.
 */
package com.milavan.station.phone.weex.MUSModule.component.qrcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.ToneUtil;
import app.util.LocalCacheUtils;
import app.util.RemoteConfigParser;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.foundation.bean.BeanWeexParams;
import com.milavan.station.scan.ScanComponent;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;
import com.taobao.weex.bridge.JSCallback;

import de.greenrobot.event.EventBus;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.Map;

import com.milavan.station.foundation.event.TriggerPhotoTakenEvent;

/**
 * @Description: 版本扫描控件
 * 封装后的扫描控件
 */

public class STWXZbarScannerPlatformViewV4 extends WeexPlatformView {
    public static final String TAG = "barcode_scanner_v4";

    /**
     * Directory passed to LocalCacheUtils for saved frames and photos, also used as the file-name
     * prefix.
     */
    public static final String DIR_NAME = "/weex_scanner_images";

    /**
     * The builder is static and shared by every instance; each instance here builds from its own
     * builder with the same settings, so a decode type set on one instance stays with it.
     */
    public static final DecodeConfig.Build configBuild = new DecodeConfig.Build()
            .setLaplace(RemoteConfigParser.laplace)
            .setLevel(RemoteConfigParser.sensitivityLevel)
            .setSource("ScanComponent");

    /**
     * Builder for the first client and for every later config; setCodeType sets the decode type on
     * it before building, so later builds such as the one in setBarcodeAlgorithm keep that type.
     */
    private final DecodeConfig.Build mConfigBuild = new DecodeConfig.Build()
            .setLaplace(RemoteConfigParser.laplace)
            .setLevel(RemoteConfigParser.sensitivityLevel)
            .setSource("ScanComponent");

    private FrameLayout flContainer;
    private ScanComponent mScanComponent;
    /**
     * Mirrors the disabled prop so onCreated can apply a value set before the component existed.
     */
    private boolean disabled = false;

    /**
     * Plays the shutter sound after each capture.
     */
    private final ToneUtil mToneUtil;
    private boolean continueScan = false;

    private final String CONTINUESCAN = "continueScan";

    public STWXZbarScannerPlatformViewV4(Context context, int id) {
        super(context, id);

        mToneUtil = ToneUtil.getInstance();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // Releases the component and leaves the bus; the isRegistered check lets this run after
        // onDispose without unregistering twice.
        if (null != mScanComponent) {
            mScanComponent.destroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        final Context context = getContext();

        // Registration lets onEvent receive TriggerPhotoTakenEvent; the check prevents a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflated with no parent; getView returns it for the platform to attach.
        flContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout__wireless_scanner_container, null, false);
        mScanComponent = new ScanComponent(context);

        // The client is built into the container from mConfigBuild, the same builder later prop
        // changes build from.
        mScanComponent.createOcrClient(flContainer, 3, mConfigBuild.build(), true);

        // 设置扫码引擎的控制权
        mScanComponent.setEnableScanner(!this.disabled);

        // Null results are ignored; the event is assembled and fired on the UI thread, with the
        // context cast to Activity here and in capture.
        mScanComponent.setResultListener(result -> {
            if (null != result) {
                ((Activity) context).runOnUiThread(() -> {
                    Map<String, Object> map = new HashMap<>();

                    try {
                        map.put("result", result.getBarcode());

                        NV21Frame frame = result.getFrame();
                        if (null != frame) {
                            //图片保存到本地，返回路径
                            String barcodePath = LocalCacheUtils.saveFrameAsJpeg(getContext(), frame, DIR_NAME, DIR_NAME + "_" + System.currentTimeMillis(), ".jpg");
                            map.put("localFilePath", barcodePath);
                        }
                    } catch (Exception e) {
                        // On failure JS still receives a result event, with the barcode if it was
                        // read (else an empty result) and possibly no localFilePath.
                        e.printStackTrace();
                        if (!map.containsKey("result")) {
                            map.put("result", "");
                        }
                    }

                    Log.e(TAG, JSON.toJSONString(map));

                    // The result event carries result and, when a frame was saved, localFilePath.
                    fireEvent("result", map);
                });
            }
        });

        // 开启补光
        mScanComponent.setTorch(true);

        ((Activity) context).runOnUiThread(this::requestPermission);
    }

    /**
     * Requests the camera permission marked fatal; a grant starts the scanner, a denial only shows
     * a toast.
     */
    private void requestPermission() {
        BeanPermission[] permissions = new BeanPermission[1];
        BeanPermission permission = new BeanPermission();
        permission.isFatal = true;
        permission.permission = "android.permission.CAMERA";
        permission.permissionExplain = com.milavan.station.constants.InputParamKeys.CAMERA_PERMISSION_EXPLAIN;
        permissions[0] = permission;
        PermissionChecker.check(getContext(), permissions, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        if (null != mScanComponent) {
                            mScanComponent.start();
                        }
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean isAllNeverAsk) {
                        if (getContext() != null) {
                            ToastUtil.show(getContext(), "未授权相机权限");
                        }
                    }
                });
    }

    @Override
    public void onUpdateAttrs(Map<String, String> attr) {
        super.onUpdateAttrs(attr);
    }

    @Override
    protected void onDispose() {
        // Same teardown as onActivityDestroy, so the component is released whichever callback
        // comes first.
        super.onDispose();
        if (null != mScanComponent) {
            mScanComponent.destroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String type) {
        // Only the WorkMode names ALL_ONED_FIRST, ALL_QR_FIRST, ONED and QR change the decode
        // type; empty or unknown values, and calls before onCreated, are ignored.
        if (!TextUtils.isEmpty(type) && mScanComponent != null) {
            if (QRNativeEngineApi.WorkMode.ALL_ONED_FIRST.name().equals(type)) {
                mScanComponent.updateDecodeConfig(mConfigBuild.setDecodeType(QRNativeEngineApi.WorkMode.ALL_ONED_FIRST).build());
            } else if (QRNativeEngineApi.WorkMode.ALL_QR_FIRST.name().equals(type)) {
                mScanComponent.updateDecodeConfig(mConfigBuild.setDecodeType(QRNativeEngineApi.WorkMode.ALL_QR_FIRST).build());
            } else if (QRNativeEngineApi.WorkMode.ONED.name().equals(type)) {
                mScanComponent.updateDecodeConfig(mConfigBuild.setDecodeType(QRNativeEngineApi.WorkMode.ONED).build());
            } else if (QRNativeEngineApi.WorkMode.QR.name().equals(type)) {
                mScanComponent.updateDecodeConfig(mConfigBuild.setDecodeType(QRNativeEngineApi.WorkMode.QR).build());
            }
        }
    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean flm) {
        // Like most props here, dropped when it arrives before onCreated creates the component,
        // with no value kept to replay; onCreated turns the torch on in any case.
        if (mScanComponent != null) {
            mScanComponent.setTorch(flm);
        }
    }

    @WXComponentProp(name = "continueScan")
    public void setContinueScan(boolean continueScan) {
        this.continueScan = continueScan;
    }

    @WXComponentProp(name = "barcodeMinLength")
    public void setBarcodeMinLength(int laplace) {
        if (mScanComponent != null) {
            // The value is passed to the component unchanged.
            mScanComponent.setBarcodeMinLength(laplace);
        }
    }

    @WXComponentProp(name = "barcodeAlgorithm")
    public void setBarcodeAlgorithm(String algorithm) {
        if (mScanComponent != null) {
            // BarcodeAlgorithmConvert maps the name, applied with a fresh config that keeps any
            // decode type set earlier; debuggable builds also show the name in a toast.
            mScanComponent.setBarcodeAlgorithm2(BarcodeAlgorithmConvert.convert(algorithm), mConfigBuild.build());
            if (MilavanRuntime.getInstance().isDebuggable()) {
                ToastUtil.show(getContext(), "algorithm: " + algorithm, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * disabled 为true 为不使用扫码引擎，无法扫码。为false 为使用扫码引擎，可以扫码
     *
     * @param disabled
     */
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        // Stored before the null check so onCreated can apply it if the prop comes first; the
        // camera is started or stopped only once the component exists.
        this.disabled = disabled;

        if (mScanComponent != null) {
            mScanComponent.setEnableScanner(!disabled);

            // 开启或关闭相机
            if (!disabled) {
                mScanComponent.startCamera();
            } else {
                mScanComponent.stopCamera();
            }
        }
    }

    @WXComponentProp(name = "enableScanner")
    public void setEnableScanner(boolean enable) {
        if (mScanComponent != null) {
            // Only switches decoding on or off; unlike disabled it leaves the camera running and
            // the disabled field unchanged.
            mScanComponent.setEnableScanner(enable);
        }
    }

    @JSMethod
    public void openCamera() {
        // Precondition: onCreated has run, as mScanComponent is used here without a null check.
        mScanComponent.startCamera();
    }

    @JSMethod
    public void closeCamera() {
        mScanComponent.stopCamera();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

        if (mScanComponent != null) {
            // Pause only stops the camera; start and stop of the scanner follow onActivityStart
            // and onActivityStop.
            mScanComponent.stopCamera();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        if (mScanComponent != null) {
            // Calls resume rather than start, pairing with the camera stop on pause.
            mScanComponent.resume();
        }
    }

    @Override
    public View getView() {
        return flContainer;
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        if (null != mScanComponent) {
            // Starts the scanner each time the activity becomes visible, in addition to the start
            // after a permission grant.
            mScanComponent.start();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (null != mScanComponent) {
            mScanComponent.stop();
        }
    }

    @JSMethod
    public void resumePreview() {
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean show) {
    }

    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(boolean auto) {
    }

    @JSMethod
    public void capture(final JSCallback jsCallback) {
        // The callback saves the photo as JPEG and, on the UI thread, fires onPhotoTaken with its
        // path and plays the shutter sound; a null bitmap ends it with no event. Results reach JS
        // only through that event.
        TLogWrapper.logi(TAG, "capture_wx2", "capture start");
        mScanComponent.takePicture(bitmap -> {
            if (bitmap != null) {
                TLogWrapper.logi(TAG, "capture_wx2", "capture 2");
                bitmap = adjustPhotoRotation(bitmap, 90);
                //保存文件返回文件路径
                final String saveBitmap = LocalCacheUtils.saveBitmapToFile(getContext(), bitmap, DIR_NAME, DIR_NAME + "_" + System.currentTimeMillis() + ".jpeg");
                //返回结果字典
                final BeanWeexParams beanParams = new BeanWeexParams();
                beanParams.success = true;
                beanParams.extra = saveBitmap;
                ((Activity) getContext()).runOnUiThread(() -> {
                    HashMap<String, Object> result2 = new HashMap<>();
                    result2.put("localFilePath", saveBitmap);
                    fireEvent("onPhotoTaken", result2);
                    Log.e("TestStorage", "filePath: " + saveBitmap);

                    TLogWrapper.logi(TAG, "capture_wx2", "capture 3 finish");

                    if (mToneUtil != null) {
                        mToneUtil.playSound(R.raw.shutter);
                    }
                });
            }
        });
    }

    /**
     * Rotates about the centre with filtering; createBitmap sizes the result to the rotated
     * bounds, so 1920x1080 turned 90 degrees becomes 1080x1920.
     */
    private Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, bm.getWidth() / 2.0F, bm.getHeight() / 2.0F);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    /**
     * While this instance is registered, any TriggerPhotoTakenEvent posted on the default bus triggers a
     * capture.
     */
    public void onEvent(@NonNull final TriggerPhotoTakenEvent event) {
        // Passes null because capture reports only through the onPhotoTaken event.
        capture(null);
        TLogWrapper.loge("STSendHomeModule_wx2", "-triggerPhotoTaken-", "end");
    }
}
