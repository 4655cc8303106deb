/*
 * A Weex component shows a camera preview in a FrameLayout, decodes barcodes and QR codes through
 * BarcodeScanner2, and sends each code to JS as a "result" event. It can also take a photo, which
 * is saved to local cache and reported as "onPhotoTaken". initComponentHostView creates the
 * scanner with a DecodeConfig built from RemoteConfigParser values, registers the result listener
 * and asks for camera permission; the camera starts once permission is granted. Activity lifecycle
 * callbacks start, stop and release the camera and cancel the delayed preview restart posted after
 * each result. capture, closeCamera, openCamera and setFlash call mScanComponent without a null
 * check, so they rely on the host view having been created and onActivityDestroy not yet having
 * cleared it.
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

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.milavan.station.core.R;
import com.milavan.station.foundation.bean.BeanWeexParams;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.ocr.decode.DecodeConfig;
import com.milavan.station.ocr.model.BarcodeResult;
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

import java.util.HashMap;
import java.util.Map;

import app.util.LocalCacheUtils;
import app.util.RemoteConfigParser;
import app.util.StationConstants;

public class STWXZbarScannerViewV5 extends WXComponent<FrameLayout> {

    // 解码组件类
    private BarcodeScanner2 mScanComponent;
    private static final String TAG = "STWXZbarScannerViewV5";
    /**
     * Serves as both the cache folder and the file name prefix in capture, so a photo is saved as
     * DIR_NAME + "_" + current millis + ".jpeg" inside DIR_NAME.
     */
    public static final String DIR_NAME = "/weex_scanner_images";


    /**
     * Process-wide singleton, used here only to play the shutter sound after a photo is saved.
     */
    private final ToneUtil mToneUtil = ToneUtil.getInstance();

    // 延时后重新开启预览以继续扫描
    private final Runnable mRestartPreview = () -> {
        // The null check covers a restart that fires after onActivityDestroy has released and
        // cleared the scanner.
        if (null != mScanComponent) {
            mScanComponent.startCamera();
        }
    };

    /**
     * The result listener posts mRestartPreview on the host view, so removing it from getHostView
     * cancels that exact post; pause, stop and destroy call this before stopping the camera so a
     * queued restart cannot turn it back on. Before the host view exists there is nothing to
     * cancel.
     */
    private void cancelPendingRestart() {
        FrameLayout host = getHostView();
        if (null != host) {
            host.removeCallbacks(mRestartPreview);
        }
    }

    /**
     * None of the constructors touches the scanner; it is created later in initComponentHostView.
     */
    public STWXZbarScannerViewV5(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public STWXZbarScannerViewV5(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    public STWXZbarScannerViewV5(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public STWXZbarScannerViewV5(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Rotates about the bitmap centre with filtering on; createBitmap sizes the output to the
     * rotated bounds, so a 1280x720 frame rotated by 90 becomes 720x1280.
     */
    private Bitmap adjustPhotoRotation(Bitmap bitmap, int orientationDegree) {
        Matrix matrix = new Matrix() ;
        matrix.setRotate(orientationDegree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Asks for the single CAMERA permission, marked fatal and shown with the shared rationale
     * text.
     */
    private void requestPermission() {
        BeanPermission permission = new BeanPermission();
        permission.isFatal = true;
        permission.permission = Manifest.permission.CAMERA;
        permission.permissionExplain = StationConstants.permissionRationaleTwo;
        BeanPermission[] permissions = {permission};

        PermissionChecker.check(getContext(), permissions, new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean isBackgroundPermissionDenied) {
                // On denial the camera is never started; the toast is skipped when the context is
                // gone.
                if (getContext() != null) {
                    ToastUtil.show(getContext(), "未授权相机权限");
                }
            }

            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The camera starts only here or from lifecycle and JS calls; the null check
                // covers a grant that arrives after release.
                if (null != mScanComponent) {
                    mScanComponent.startCamera();
                }
            }
        });
    }

    /**
     * Works asynchronously: the photo is rotated, saved and announced from the takePicture
     * callback. jsCallback is never invoked, so JS learns of the photo only through the
     * onPhotoTaken event, and a null bitmap produces no event at all.
     */
    @JSMethod()
    public void capture(JSCallback jsCallback) {
        // 生成图像
        mScanComponent.takePicture(bitmap -> {
            if (null != bitmap) {
                // The captured bitmap is turned by 90 degrees before it is written to disk.
                Bitmap adjustBitmap = adjustPhotoRotation(bitmap, 90);
                final String filePath = LocalCacheUtils.saveBitmapToFile(getContext(), adjustBitmap, STWXZbarScannerViewV5.DIR_NAME, STWXZbarScannerViewV5.DIR_NAME + "_" + System.currentTimeMillis() + ".jpeg");
                BeanWeexParams params = new BeanWeexParams();
                params.success = true;
                params.extra = filePath;
                ((Activity) getContext()).runOnUiThread(() -> {
                    // The event runs on the UI thread and carries only the saved file path under
                    // "localFilePath".
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("localFilePath", filePath);
                    fireEvent("onPhotoTaken", params1);
                    // 播放拍照声音
                    if (null != mToneUtil) {
                        mToneUtil.playSound(R.raw.shutter);
                    }
                });

            }
        });
    }

    /**
     * Stops the preview without releasing the scanner, so openCamera can start it again.
     */
    @JSMethod()
    public void closeCamera() {
        mScanComponent.stopCamera();
    }

    /**
     * The pending restart is cancelled first. The scanner is then released and cleared, so later
     * callbacks hit their null checks instead of a released object.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        cancelPendingRestart();
        if (null != mScanComponent) {
            mScanComponent.release();
            mScanComponent = null;
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        cancelPendingRestart();
        if (null != mScanComponent) {
            mScanComponent.stopCamera();
        }
    }

    /**
     * onActivityStart and onActivityResume both call startCamera, so a start followed by a resume
     * calls it twice in a row.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (null != mScanComponent) {
            mScanComponent.startCamera();
        }
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        if (null != mScanComponent) {
            mScanComponent.startCamera();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        cancelPendingRestart();
        if (null != mScanComponent) {
            mScanComponent.stopCamera();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }



    @JSMethod()
    public void openCamera() {
        mScanComponent.startCamera();
    }

    /**
     * Does nothing; after a result, the preview is restarted by the delayed mRestartPreview.
     */
    @JSMethod()
    public void resumePreview() {
    }

    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(boolean autoFocus) {
    }

    /**
     * The match is an exact, case-sensitive comparison with the WorkMode enum names; for example
     * "QR" selects QR mode. An empty or unknown string, or a call made before the scanner exists,
     * leaves the current config unchanged.
     */
    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType) {
        if (!TextUtils.isEmpty(codeType) && null != mScanComponent) {
            // 一维条码和二维码优先
            if (QRNativeEngineApi.WorkMode.ALL_ONED_FIRST.name().equals(codeType)) {
                // Each branch rebuilds the whole config from the current remote laplace and
                // sensitivity values, so those values are re-read on every codeType change.
                mScanComponent.updateDecodeConfig(new DecodeConfig.Build()
                        .setLaplace(RemoteConfigParser.laplace)
                        .setLevel(RemoteConfigParser.sensitivityLevel)
                        .setSource("ScanComponent")
                        .setDecodeType(QRNativeEngineApi.WorkMode.ALL_ONED_FIRST)
                        .build());
// 二维码和一维条码混合（二维码优先）
            } else if (QRNativeEngineApi.WorkMode.ALL_QR_FIRST.name().equals(codeType)) {
                mScanComponent.updateDecodeConfig(new DecodeConfig.Build()
                        .setLaplace(RemoteConfigParser.laplace)
                        .setLevel(RemoteConfigParser.sensitivityLevel)
                        .setSource("ScanComponent")
                        .setDecodeType(QRNativeEngineApi.WorkMode.ALL_QR_FIRST)
                        .build());
// 一维条码
            } else if (QRNativeEngineApi.WorkMode.ONED.name().equals(codeType)) {
                mScanComponent.updateDecodeConfig(new DecodeConfig.Build()
                        .setLaplace(RemoteConfigParser.laplace)
                        .setLevel(RemoteConfigParser.sensitivityLevel)
                        .setSource("ScanComponent")
                        .setDecodeType(QRNativeEngineApi.WorkMode.ONED)
                        .build());
// 二维码
            } else if (QRNativeEngineApi.WorkMode.QR.name().equals(codeType)) {
                mScanComponent.updateDecodeConfig(new DecodeConfig.Build()
                        .setLaplace(RemoteConfigParser.laplace)
                        .setLevel(RemoteConfigParser.sensitivityLevel)
                        .setSource("ScanComponent")
                        .setDecodeType(QRNativeEngineApi.WorkMode.QR)
                        .build());
            }
        }
    }

    @Override
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
    }


    /**
     * The flag is ignored until the scanner exists.
     */
    @WXComponentProp(name = "enableScanner")
    public void setEnableScanner(boolean enableScanner) {
        if (null != mScanComponent) {
            mScanComponent.setEnableScanner(enableScanner);
        }
    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean flash) {
        mScanComponent.setTorch(flash);
    }

   /**
    * Each listed key is converted with a null default, so a value that cannot be read as the right
    * type skips the setter. The local names for autoFocus and disabled are crossed, but each key's
    * value still reaches the setter of the same name.
    */
   @Override
    protected boolean setProperty(String key, Object param) {
        switch(key) {
            case "showFrame":
                Boolean show = WXUtils.getBoolean(param, null);
                if (show != null) {
                    showFrame(show);
                }
                break;
            case "codeType":
                String codeType = WXUtils.getString(param, null);
                if (codeType != null) {
                    setCodeType(codeType);
                }
                break;
            case "flash":
                Boolean flash = WXUtils.getBoolean(param, null);
                if (flash != null) {
                    this.setFlash(flash);
                }
                break;
            case "autoFocus":
                Boolean disabled = WXUtils.getBoolean(param, null);
                if (disabled != null) {
                    setAutoFocus(disabled);
                }
                break;
            case "disabled":
                Boolean autoFocus = WXUtils.getBoolean(param, null);
                if (autoFocus != null) {
                    setDisabled(autoFocus);
                }
                break;
            default:
                break;
        }

        // super.setProperty runs for every key, including the handled ones, and its result is
        // returned.
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean show) {
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        // Inflated with no root, so the layout is returned detached and becomes this component's
        // host view.
        FrameLayout parent = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout__wireless_scanner_container, null, false);
        // The field is set here, and the methods that lack null checks depend on it. The
        // DecodeConfig given to createOcrClient has no decode type, and a later setCodeType
        // replaces it.
        mScanComponent = new BarcodeScanner2(context);
        // 配置参数
        mScanComponent.createOcrClient(parent, 3, new DecodeConfig.Build()
                        .setLaplace(RemoteConfigParser.laplace)
                        .setLevel(RemoteConfigParser.sensitivityLevel)
                        .setSource("ScanComponent")
                        .build()
                , true);
        // 图像处理监听
        mScanComponent.setResultListener((BarcodeResult result) -> {
            // Null results are dropped. Others move to the UI thread, since fireEvent and the
            // delayed post below touch views.
            if (null != result) {
                ((Activity) context).runOnUiThread(() -> {
                    Map<String, Object> params = new HashMap<>();
                    try {
                        // When JS has not registered a "result" listener, neither the code nor the
                        // frame is saved, and the event fires with an empty map.
                        if (getEvents().contains("result")) {
                            params.put("result", result.getBarcode());
                            // Without a frame, the payload has "result" but no "localFilePath".
                            final NV21Frame frame = result.getFrame();
                            String resultVal;
                            if (null != frame) {
                                // The frame is written as "/weex_scanner_images_" + current millis
                                // with a ".jpg" suffix.
                                resultVal = LocalCacheUtils.saveFrameAsJpeg(getContext(), frame, "/weex_scanner_images", "/weex_scanner_images_" + System.currentTimeMillis(), ".jpg");
                                params.put("localFilePath", resultVal);
                            }
                        }
                    } catch (Exception e) {
                        // If saving the frame throws, the event still fires with the code if it
                        // was read (else an empty "result").
                        e.printStackTrace();
                        if (!params.containsKey("result")) {
                            params.put("result", "");
                        }
                    }
                    JSON.toJSONString(params);
                    // After the event, mRestartPreview is posted 1300 ms later on the host view;
                    // pause, stop or destroy within that window removes it through
                    // cancelPendingRestart.
                    fireEvent("result", params);

                    // 延时后重新开启预览以继续扫描
                    parent.postDelayed(mRestartPreview, 1300);
                });
            }
        });
        ((Activity) context).runOnUiThread(() -> {
            // 请求权限
            requestPermission();
        });

        // Returning parent makes it getHostView, the view on which mRestartPreview is posted and
        // from which it is removed.
        return parent;
    }
}
