/*
 * Wraps a zxing DecoratedBarcodeView as a Weex component that scans barcodes continuously. Props
 * from the page arrive through setProperty, and JS methods open or close the camera or resume
 * preview. Activity pause and resume stop and restart scanning, except while the component is
 * disabled. Each decoded code fires a "result" event carrying the text and the format. The
 * cameraOpen, flashOn and disabled flags are shared by these paths, and every path goes through
 * the view stored by initComponentHostView.
 */
package com.milavan.station.phone.weex.component.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STWXZbarScannerViewNew extends WXComponent<DecoratedBarcodeView> implements BarcodeCallback {

    private static final String TAG = "STWXZbarScannerViewNew";
    /**
     * Set in initComponentHostView. Every camera, torch and decode call dereferences it, so none
     * of them may run before the host view exists.
     */
    private DecoratedBarcodeView decoratedBarcodeView;
    /**
     * Tracks whether resume has been called since the last pause, so that startPreview resumes the
     * view only when it is needed.
     */
    private boolean cameraOpen = false;
    /**
     * Remembers the requested torch state so that startPreview can restore it after stopPreview
     * has forced the torch off.
     */
    private boolean flashOn = false;

    /**
     * While true, onActivityResume leaves the camera closed.
     */
    private boolean disabled = false;

    public STWXZbarScannerViewNew(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public STWXZbarScannerViewNew(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public STWXZbarScannerViewNew(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public STWXZbarScannerViewNew(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentDataCreator) {
        super(instance, parent, isLazy, basicComponentDataCreator);
    }

    /**
     * The permission request is made before the base class creates the component.
     */
    @Override
    protected void onCreate() {
        requestPermission();
        super.onCreate();
    }

    private void requestPermission() {
        // SDK_INT > 22 means API 23 and above, where the camera permission must be granted at
        // runtime. On older versions no request is made.
        if (Build.VERSION.SDK_INT > 22 &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Casts the context to Activity, so the component must be created with an Activity
            // context or this throws ClassCastException. The request code is 1.
            ActivityCompat.requestPermissions((Activity) this.getContext(), new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected DecoratedBarcodeView initComponentHostView(@NonNull Context context) {
        decoratedBarcodeView = new DecoratedBarcodeView(context);
        // If either call throws, the stack trace is printed and the view is still returned with
        // its default status text or viewfinder.
        try {
            decoratedBarcodeView.setStatusText("");//设置提示文案为空
            decoratedBarcodeView.getViewFinder().setVisibility(View.GONE);//去掉取景框
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoratedBarcodeView;
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        String string = null;
        Boolean b = null;

        // Each known key is parsed with a null default, so an unparseable value is skipped rather
        // than applied.
        switch (key) {
            case "codeType":
                string = WXUtils.getString(param, null);
                if (null != string) {
                    setCodeType(string);
                }
                break;
            case "disabled":
                b = WXUtils.getBoolean(param, null);
                if (null != b) {
                    // Stores the flag and also applies it at once, stopping preview for true or
                    // starting it for false.
                    setDisabled(b);
                    disabled(b);
                }
                break;
            case "autoFocus":
                b = WXUtils.getBoolean(param, null);
                if (null != b) {
                    setAutoFocus(b);
                }
                break;
            case "flash":
                b = WXUtils.getBoolean(param, null);
                if (null != b) {
                    setFlash(b);
                }
                break;

            case "showFrame":
                b = WXUtils.getBoolean(param, null);
                if (null != b) {
                    showFrame(b);
                }
                break;

            default:
                break;
        }
        // Every key, including the ones handled above, is passed on to the base class as well.
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType) {
    }

    @Override
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void disabled(boolean b) {
        if (b) {
            stopPreview();
        } else {
            startPreview();
        }
    }

    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(boolean autoFocus) {
    }

    /**
     * Applies the torch immediately and stores the state, so a later startPreview applies it
     * again.
     */
    @WXComponentProp(name = "flash")
    public void setFlash(boolean flash) {
        this.flashOn = flash;
        if (this.flashOn) {
            decoratedBarcodeView.setTorchOn();
        } else {
            decoratedBarcodeView.setTorchOff();
        }
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean show) {
    }

    /**
     * Called as resume on the view; the flag lets startPreview avoid resuming a second time.
     */
    @JSMethod
    public void openCamera() {
        decoratedBarcodeView.resume();
        cameraOpen = true;
    }

    @JSMethod
    public void closeCamera() {
        decoratedBarcodeView.pause();
        cameraOpen = false;
    }

    /**
     * Clears disabled before starting, so a later onActivityResume will reopen the camera as well.
     */
    @JSMethod
    public void resumePreview() {
        this.disabled = false;
        disabled(false);
    }

    /**
     * Opens the camera if needed, then registers this component for continuous decoding, so each
     * decoded code reaches barcodeResult. Finally it reapplies the stored torch state.
     */
    public void startPreview() {
        if (!cameraOpen) {
            openCamera();
        }
        decoratedBarcodeView.decodeContinuous(this);
        if (this.flashOn) {
            decoratedBarcodeView.setTorchOn();
        } else {
            decoratedBarcodeView.setTorchOff();
        }
    }

    /**
     * The torch is switched off before pausing, but flashOn is kept so that startPreview can turn
     * it back on.
     */
    public void stopPreview() {
        decoratedBarcodeView.setTorchOff();
        decoratedBarcodeView.pause();
        cameraOpen = false;

    }

    /**
     * closeCamera and stopPreview both pause the view, so cameraOpen ends false whichever one runs
     * last.
     */
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        closeCamera();
        stopPreview();
    }

    /**
     * openCamera runs first, so startPreview sees cameraOpen as true and does not resume the view
     * again.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (disabled) return;
        openCamera();
        startPreview();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    /**
     * Fires only when the page has bound a "result" listener. format is the enum name from
     * BarcodeFormat, such as "QR_CODE". The payload is also written to the error log as JSON.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        if (getEvents().contains("result")) {
            Map<String, Object> params = new HashMap<>();
            params.put("result", result.getResult().getText());
            params.put("format", result.getBarcodeFormat().toString());
            Log.e("onBarCodeResult", "=====> "+ JSON.toJSONString(params));
            fireEvent("result", params);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }
}
