/*
 * Embeds a ZBar barcode scanner in a web page as view type goodsscanner and bridges it to
 * JavaScript. The page calls execute actions to toggle continuous decoding or to take a photo.
 * Results come back as web view events: decoded text as uva_scanner_decode_result and a base64
 * JPEG as uva_scanner_capture_image_data. scannerView only exists once generateView has built the
 * layout. Lifecycle callbacks start the camera on attach, if camera permission is held, and on
 * resume, and stop it on pause and detach.
 */
package com.milavan.joystick.mixview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;


public class WindMixEmbedView extends BaseEmbedView {

    private static final String TAG = "WindMixEmbedView";

    public static final String VIEW_TYPE = "goodsscanner";

    private static final int REQUEST_CAMERA_PERMISSION = 8193;

    private ZBarScannerViewExtend scannerView;
    private RelativeLayout contentLayout;

    /**
     * Returns true only for the four known actions, and each of those reports success at once;
     * returning false leaves the action unhandled. If parseObject gives null, params become an
     * empty object, so getString yields null.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        new StringBuilder().append("execute action: ").append(action).append(", params: ").append(params);

        JSONObject paramsJson = JSON.parseObject(params);
        if (paramsJson == null) {
            paramsJson = new JSONObject();
        }

        if (Actions.SWITCH_MODE.equals(action)) {
            String mode = paramsJson.getString("mode");

            // Any mode other than exactly decode, including a missing mode, turns decoding off.
            if ("decode".equals(mode)) {
                setDecodeEnable(true);
            } else {
                setDecodeEnable(false);
            }

            wvCallBackContext.success();
            return true;
        }

        if (Actions.CAPTURE.equals(action)) {
            // Success is reported before the photo exists; the image arrives later as an event.
            // data is null when no preview frame has been seen yet, and is then formatted as the
            // text null.
            scannerView.takePicture(data -> {
                String json = String.format("{\"data\":\"%s\"}", data);
                webView.fireEvent("uva_scanner_capture_image_data", json);
            });

            wvCallBackContext.success();
            return true;
        }

        if (Actions.START_DECODE.equals(action)) {
            setDecodeEnable(true);
            wvCallBackContext.success();
            return true;
        }

        if (Actions.STOP_DECODE.equals(action)) {
            setDecodeEnable(false);
            wvCallBackContext.success();
            return true;
        }

        return false;
    }

    @Override
    protected View generateView(Context context) {
        // Built once per instance, and later calls return the same layout, so the scanner settings
        // below are applied only the first time.
        if (contentLayout == null) {
            contentLayout = new RelativeLayout(context);
            contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            scannerView = new ZBarScannerViewExtend(context);
            scannerView.setTag("outlets_scanner");

            scannerView.setLaserEnabled(true);
            // Only these three 1D formats are enabled; setFormats rebuilds the ZBar scanner with
            // them.
            List<BarcodeFormat> formatList = Arrays.asList(BarcodeFormat.CODE39, BarcodeFormat.CODE128, BarcodeFormat.CODE93);
            scannerView.setFormats(formatList);
            scannerView.setResultHandler(new ZBarScannerView.ResultHandler() {

                @Override
                public void handleResult(Result result) {
                    // Null or empty contents fire no event. The text is put into a fastjson
                    // object, so any quotes in it are escaped.
                    if (result != null) {
                        if (result.getContents() != null) {
                            String scanResult = result.getContents();
                            if (!TextUtils.isEmpty(scanResult)) {

                                new StringBuilder().append("scanResult: ").append(scanResult);

                                JSONObject eventJson = new JSONObject();
                                eventJson.put("text", scanResult);
                                webView.fireEvent("uva_scanner_decode_result", eventJson.toJSONString());
                            }
                        }
                    }

                }
            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            contentLayout.addView(scannerView, params);

        }

        return contentLayout;
    }

    @Override
    protected String getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public void onAttachedToWebView() {
        super.onAttachedToWebView();
        // When permission is missing, the camera stays off here; the next onResume starts it
        // without checking permission.
        if (checkPermissions()) {
            startScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clean only drops the scanner view's references to the camera and the finder view.
        if (scannerView != null) {
            scannerView.clean();
        }
    }

    @Override
    public void onDetachedFromWebView() {
        super.onDetachedFromWebView();
        releaseScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseScan();
    }

    /**
     * Stopping first makes this a full restart. The atomic guards in the scanner view turn either
     * call into a no-op when the camera is already in that state.
     */
    @Override
    public void onResume() {
        super.onResume();
        releaseScan();
        startScan();
    }


    /**
     * Returns false when there is no scanner view yet, since no context is known then. The
     * permission request is made only when that context is an Activity.
     */
    private boolean checkPermissions() {
        boolean suc = false;
        if (this.getMixViewContext() != null) {
            suc = (ContextCompat.checkSelfPermission(getMixViewContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        }

        if (!suc) {
            Toast.makeText(getMixViewContext(), "检测到没有相机权限，请授权后继续使用", Toast.LENGTH_SHORT).show();
            if (getMixViewContext() instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) getMixViewContext(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        }
        return suc;
    }

    private Context getMixViewContext() {
        return scannerView != null ? scannerView.getContext() : null;
    }

    private void releaseScan() {
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }

    private void setDecodeEnable(boolean enable) {
        new StringBuilder().append("setDecodeEnable:").append(enable);
        if (scannerView != null) {
            scannerView.setDecodeEnable(enable);
        }
    }

    private void startScan() {
        if (scannerView != null) {
            scannerView.startCamera();
            scannerView.setAutoFocus(true);
        }
    }

    public interface Actions {

        // decode / capture
        String SWITCH_MODE = "switchMode";  //扫码的模式切换，decode：持续扫码，其他：关闭扫码

        // only capture
        String CAPTURE = "capture";

        // only scan decode
        String START_DECODE = "startDecode"; // 开启扫码
        String STOP_DECODE = "stopDecode"; // 停止扫码
    }

}
