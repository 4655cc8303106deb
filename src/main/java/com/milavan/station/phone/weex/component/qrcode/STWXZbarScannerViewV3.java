/*
 * Exposes QRCodeView as a Weex component whose scans reach JS as "result" events. onCreate asks
 * for camera permission before the component is built. The host view forwards each result on the
 * UI thread as a map with the first code's text and type. JS properties arrive through setProperty
 * and are converted before being routed to the annotated setters, and openCamera/closeCamera call
 * the view's preview controls directly.
 */
package com.milavan.station.phone.weex.component.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import app.util.BarcodeFormat2;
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

public class STWXZbarScannerViewV3 extends WXComponent<QRCodeView> {

    private static final String TAG = "STWXZbarScannerViewV3";
    private QRCodeView mQRCodeView;

    @Override
    protected void onCreate() {
        // The request is made before super.onCreate, so the system dialog can be showing while the
        // host view is created; the result of the request is not handled here.
        requestPermission();
        super.onCreate();
    }

    private void requestPermission() {
        // Runtime permission checks apply from API 23, and request code 1 is used.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    public STWXZbarScannerViewV3(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected QRCodeView initComponentHostView(@NonNull Context context) {

        // Kept in a field because setFlash, openCamera and closeCamera call into it after
        // creation.
        mQRCodeView = new QRCodeView(context);
        mQRCodeView.setOnResultListener(new QRCodeView.OnResultListener() {
            @Override
            public void onResult(final MultiMaScanResult result) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> mp = new HashMap<>();
                        try {
                            // The payload is filled only when the page registered a "result"
                            // listener; otherwise an empty map is still fired.
                            if (getDomObject().getEvents().contains("result")) {
                                // Only the first of possibly several codes is reported.
                                mp.put("result", result.maScanResults[0].text);
                                mp.put("format", result.maScanResults[0].type);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mp.put("result", "");
                        }
                        Log.e(TAG, JSON.toJSONString(mp));
                        fireEvent("result", mp);
                    }
                });
            }
        });
        return mQRCodeView;
    }

    /**
     * The value is uppercased and split on commas; for example, "qrcode,Code128" yields QRCODE
     * then CODE128. Unknown names are skipped, and "ALL" ends parsing at once.
     */
    @WXComponentProp(name = "codeType")
    public void setCodeType(String type) {

        if (!TextUtils.isEmpty(type)) {
            String allStrs = type.toUpperCase();
            String[] strs = allStrs.split(",");
            if (strs.length > 0) {
                List<BarcodeFormat2> list = new ArrayList<>();
                for (String s : strs) {
                    switch (s.toUpperCase()) {
                            case "QRCODE":
                                list.add(BarcodeFormat2.QRCODE);
                                break;
                        case "CODE128":
                            list.add(BarcodeFormat2.CODE128);
                            break;
                        case "CODE93":
                            list.add(BarcodeFormat2.CODE93);
                            break;
                        case "CODE39":
                            list.add(BarcodeFormat2.CODE39);
                            break;
                        case "CODABAR":
                            list.add(BarcodeFormat2.CODABAR);
                            break;
                        case "ALL":
                            return;
                    }
                }

            }
        }
    }

    @WXComponentProp(name = "disabled")
    @Override
    public void setDisabled(boolean disabled) {

    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean pause) {
        // True turns the camera torch on and false turns it off; it does nothing if the view's
        // scan service is not yet created.
        mQRCodeView.setTorch(pause);
    }

    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(boolean pause) {


    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean pause) {

    }

    @JSMethod
    public void openCamera() {
        mQRCodeView.startPreview();
    }

    @JSMethod
    public void closeCamera() {
        mQRCodeView.realStopPreview();
    }

    @JSMethod
    public void resumePreview() {

    }

    /**
     * Each known key is converted with WXUtils, and values that fail conversion come back null and
     * skip the setter. Every key, known or not, is still passed on to super.setProperty.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "disabled":
                Boolean disable = WXUtils.getBoolean(param, null);
                if (disable != null) {
                    setDisabled(disable);
                }
                break;
            case "flash":
                Boolean flash = WXUtils.getBoolean(param, null);
                if (flash != null) {
                    setFlash(flash);
                }
                break;
            case "autoFocus":
                Boolean autoFo = WXUtils.getBoolean(param, null);
                if (autoFo != null) {
                    setAutoFocus(autoFo);
                }
                break;
            case "showFrame":
                Boolean showFrame = WXUtils.getBoolean(param, null);
                if (showFrame != null) {
                    showFrame(showFrame);
                }
                break;
            case "codeType":
                String codeType = WXUtils.getString(param, null);
                if (codeType != null) {
                    setCodeType(codeType);
                }
                break;
        }
        return super.setProperty(key, param);
    }
}
