/*
 * Wraps a ZBar camera barcode scanner as a Weex component. On creation it asks for camera
 * permission and builds the ZBarScannerView host, then maps the codeType, disabled, autoFocus,
 * flash and showFrame attributes onto it. The camera and preview are driven by the JS methods
 * openCamera, closeCamera and resumePreview and by the activity lifecycle. Pausing closes the
 * camera and stops the preview, and resuming restarts both unless disabled is set. Each decoded
 * code reaches handleResult, which fires a "result" event only when the page has bound one.
 * cameraOpen, flashOn and disabled hold the state these paths share.
 */
package com.milavan.station.phone.weex.component.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STWXZbarScannerView extends WXComponent<ZBarScannerView> implements ZBarScannerView.ResultHandler {

    private static final String TAG = "WXZbarScannerView";
    /**
     * Set in initComponentHostView, and every setter and preview method dereferences it.
     */
    private ZBarScannerView scannerView;
    /**
     * True between openCamera and closeCamera, so startPreview opens the camera only when needed.
     */
    private boolean cameraOpen;
    /**
     * Remembers the requested flash state, because stopPreview turns the flash off and
     * startPreview reapplies this value.
     */
    private boolean flashOn;
    /**
     * Decides whether onActivityResume restarts the camera and preview.
     */
    private boolean disabled;

    public STWXZbarScannerView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        cameraOpen = false;
        flashOn = false;
        disabled = false;
    }

    @Override protected void onCreate() {
        requestPermission();
        super.onCreate();
    }

    private void requestPermission() {
        // 如果没有获得权限，申请权限
        if (Build.VERSION.SDK_INT > 22 &&
            ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)getContext(), new String[] {android.Manifest.permission.CAMERA}, 1);
        }
    }

    @Override protected ZBarScannerView initComponentHostView(@NonNull Context context) {
        scannerView = new ZBarScannerView(context);
        return scannerView;
    }

    /**
     * A value that can't be read as the expected type gives null and is ignored, and every key is
     * still passed to the superclass.
     */
    @Override protected boolean setProperty(String key, Object value) {
        switch (key) {
            case "codeType":
                String code = WXUtils.getString(value, null);
                if (code != null) setCodeType(code);
                break;
            case "disabled":
                Boolean disabled = WXUtils.getBoolean(value, null);
                // Records the flag and also stops or starts the preview at once.
                if (disabled != null) {
                    setDisabled(disabled);
                    disabled(disabled);
                }
                break;
            case "autoFocus":
                Boolean autoFocus = WXUtils.getBoolean(value, null);
                if (autoFocus != null) setAutoFocus(autoFocus);
                break;
            case "flash":
                Boolean flash = WXUtils.getBoolean(value, null);
                if (flash != null) setFlash(flash);
                break;
            case "showFrame":
                Boolean showFrame = WXUtils.getBoolean(value, null);
                if (showFrame != null) showFrame(showFrame);
                break;
            default:
                break;
        }
        return super.setProperty(key, value);
    }

    /**
     * Names are comma separated, matched without case and not trimmed. "ALL" anywhere selects all
     * formats and returns, and unknown names are dropped. E.g. "qrcode,code128,ean13" gives QRCODE
     * and CODE128, while "qrcode, code128" keeps only QRCODE.
     */
    @WXComponentProp(name = "codeType") public void setCodeType(String codeType) {
        if (TextUtils.isEmpty(codeType)) {
            return;
        }
        String[] codeTypes = codeType.split(",");
        if (codeTypes.length > 0) {
            List<BarcodeFormat> types = new ArrayList<>();
            for (String item : codeTypes) {
                switch (item.toUpperCase()) {
                    case "ALL":
                        scannerView.setFormats(BarcodeFormat.ALL_FORMATS);
                        return;
                    case "CODE39":
                        types.add(BarcodeFormat.CODE39);
                        break;
                    case "CODE93":
                        types.add(BarcodeFormat.CODE93);
                        break;
                    case "CODE128":
                        types.add(BarcodeFormat.CODE128);
                        break;
                    case "QRCODE":
                        types.add(BarcodeFormat.QRCODE);
                        break;
                    case "CODABAR":
                        types.add(BarcodeFormat.CODABAR);
                        break;
                    default:
                        break;
                }
            }
            // An empty list is still applied after the log line.
            if (types.size() == 0) {
                Log.i(TAG, "请注意 -----------> 扫码格式为空！" + " 属性值：" + codeType);
            }
            scannerView.setFormats(types);
        }
    }

    @WXComponentProp(name = "flash") public void setFlash(boolean isFlash) {
        flashOn = isFlash;
        scannerView.setFlash(isFlash);
    }

    @WXComponentProp(name = "showFrame") public void showFrame(boolean showFrame) {
    }

    @WXComponentProp(name = "autoFocus") public void setAutoFocus(boolean autoFocus) {
        scannerView.setAutoFocus(autoFocus);
    }

    /**
     * Only records the flag; starting or stopping the preview is left to disabled(boolean).
     */
    @WXComponentProp(name = "disabled") @Override public void setDisabled(boolean isDisabled) {
        this.disabled = isDisabled;
    }

    public void disabled(boolean disabled) {
        if (disabled) {
            stopPreview();
        } else {
            startPreview();
        }
    }

    @JSMethod public void openCamera() {
        scannerView.startCamera();
        cameraOpen = true;
    }

    @JSMethod public void closeCamera() {
        scannerView.stopCamera();
        cameraOpen = false;
    }

    /**
     * Clears the flag and starts the preview, opening the camera first if it is closed.
     */
    @JSMethod public void resumePreview() {
        this.disabled = false;
        disabled(false);
    }

    /**
     * Reattaches this component as the result handler, which stopPreview removed, and restores the
     * remembered flash state.
     */
    public void startPreview() {
        if (!cameraOpen) {
            openCamera();
        }
        scannerView.resumeCameraPreview(this);
        scannerView.setResultHandler(this);
        scannerView.setFlash(flashOn);
    }

    /**
     * Clearing the handler stops results from being delivered while the preview is stopped.
     */
    public void stopPreview() {
        scannerView.setFlash(false);
        scannerView.stopCameraPreview();
        scannerView.setResultHandler(null);
    }

    @Override public void onActivityPause() {
        super.onActivityPause();
        // Closing first leaves cameraOpen false, so the next startPreview reopens the camera.
        closeCamera();
        stopPreview();
    }

    @Override public void onActivityResume() {
        super.onActivityResume();
        if (!disabled) {
            // After this call cameraOpen is true, so startPreview does not open the camera a
            // second time.
            openCamera();
            startPreview();
        }
    }

    @Override public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override public void handleResult(Result rawResult) {
        // Fires only when the page has bound a "result" event, passing the decoded text and the
        // format name.
        if (getDomObject().getEvents().contains("result")) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", rawResult.getContents());
            map.put("format", rawResult.getBarcodeFormat().getName());
            fireEvent("result", map);
        }
    }
}
