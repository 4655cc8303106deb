/*
 * Weex component that shows a ZBar camera scanner and reports each decoded code to the page as a
 * result event. Page attributes arrive through setProperty, which routes codeType, showFrame,
 * flash, disabled and autoFocus to setters acting on the scanner view. Activity pause and destroy
 * always shut the camera down, and resume restores whatever the last disabled value asked for,
 * using the remembered flash setting when restarting. The scanner field is set in
 * initComponentHostView, so every setter needs the host view to exist first.
 */
package com.milavan.one.hybrid.common.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.zbar.ZBarScannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.BarcodeFormat2;
import app.util.ContextHolder2;

public class WXZbarScannerView extends WXComponent<ZBarScannerView> implements ZBarScannerView.ResultHandler {
    private ZBarScannerView scannerView;
    private static final String TAG = "WXZbarScannerView";
    /**
     * Remembered so re-enabling the scanner restores the flash state the page last set.
     */
    private boolean flashOn = false;
    /**
     * The last disabled value from the page; it is read on resume, so a scanner the page disabled
     * stays off after the activity comes back.
     */
    private boolean disabled = false;

    public WXZbarScannerView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }

    public WXZbarScannerView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXZbarScannerView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXZbarScannerView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Runtime camera permission only exists from API 23, hence the SDK_INT > 22 test; the context
     * is cast to Activity, so the component must be hosted in one, and the request uses code 1.
     */
    private void requestPermission() {
        //进行相机权限申请
        if (Build.VERSION.SDK_INT > 22 && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, 1);
            CNLog.e("", "");
        }
    }
    /**
     * Turning off shuts down the flash, scanning, the camera and the result handler in that order;
     * turning on reverses this and then reapplies flashOn. Unlike setDisabled, this acts on the
     * scanner immediately.
     */
    public void disabled(boolean disabled) {
        if (disabled) {
            scannerView.setFlash(false);
            scannerView.stopScan();
            scannerView.stopCamera();
            scannerView.removeResultHandler();
        } else {
            scannerView.startCamera();
            scannerView.startScan();
            scannerView.setResultHandler(this);
            scannerView.setFlash(flashOn);
        }
    }

    @Override
    public void handleResult(ContextHolder2 result) {
        // Nothing is built or sent unless the page listens for result; the payload carries
        // result.getTitle() under result and the name of result.getOwner() under format.
        if (getEvents().contains("result")) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", result.getTitle());
            map.put("format", result.getOwner().getName());
            fireEvent("result", map);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        disabled(true);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        disabled(true);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        disabled(disabled);
    }

    @Override
    protected void onCreate() {
        requestPermission();
        super.onCreate();

    }

    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(boolean autoFocus) {
        scannerView.setAutoFocus(autoFocus);
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType) {

        // A null or empty value leaves the formats unchanged.
        if (!TextUtils.isEmpty(codeType)) {
            // Entries are matched case-insensitively but not trimmed, so "qrcode,code128" selects
            // QRCODE and CODE128 while " code128" matches nothing.
            String[] codeTypes = codeType.split(",");
            if (codeTypes.length > 0) {
                List<BarcodeFormat2> list = new ArrayList<>();
                for (String ct : codeTypes) {
                    switch (ct.toUpperCase()) {
                        case "ALL":
                            scannerView.setFormats(BarcodeFormat2.ALL_FORMATS);
                            // ALL takes effect at once and ends the method, so "QRCODE,ALL"
                            // selects all formats and the list built so far is dropped.
                            return;
                        case "CODABAR":
                            list.add(BarcodeFormat2.CODABAR);
                            break;
                        case "CODE39":
                            list.add(BarcodeFormat2.CODE39);
                            break;
                        case "CODE93":
                            list.add(BarcodeFormat2.CODE93);
                            break;
                        case "CODE128":
                            list.add(BarcodeFormat2.CODE128);
                            break;
                        case "QRCODE":
                            list.add(BarcodeFormat2.QRCODE);
                            break;
                        // Unknown names are skipped silently.
                        default:
                            break;

                    }
                }
                if (list.size() == 0) {
                    CNLog.i(TAG,"请注意 -----------> 扫码格式为空！ 属性值：" + codeType);
                }
                // An empty list is still applied after the log above, for example for "EAN13".
                scannerView.setFormats(list);
            }
        }
    }

    @Override
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        // Only records the flag; the scanner changes through disabled() or on the next resume.
        this.disabled = disabled;
    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean flashOn) {
        this.flashOn = flashOn;
        // The value is stored first so a later disabled(false) restores it.
        scannerView.setFlash(flashOn);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Each case skips values that WXUtils converts to null, and every key, handled or not, is
        // still passed to the parent afterwards.
        switch (key) {
            case "codeType":
                String ct = WXUtils.getString(param, null);
                if (ct != null) {
                    setCodeType(ct);
                }
                break;
            case "showFrame": {
                Boolean show = WXUtils.getBoolean(param, null);
                if (show != null) {
                    showFrame(show);
                }
                break;
            }
            case "flash": {
                Boolean flash = WXUtils.getBoolean(param, null);
                if (flash != null) {
                    setFlash(flash);
                }
                break;
            }
            case "disabled": {
                Boolean disabled = WXUtils.getBoolean(param, null);
                if (disabled != null) {
                    // Records the flag and also applies it right away, unlike the setter alone.
                    setDisabled(disabled);
                    disabled(disabled);
                }
                break;
            }
            case "autoFocus": {
                Boolean autoFocus = WXUtils.getBoolean(param, null);
                if (autoFocus != null) {
                    setAutoFocus(autoFocus);
                }
                break;
            }
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean show) {
        scannerView.setShowFrame(show);
    }

    @Override
    protected ZBarScannerView initComponentHostView(@NonNull Context context) {
        scannerView = new ZBarScannerView(context);
        return scannerView;
    }


}
