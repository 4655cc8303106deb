/*
 * Embeds a camera ScanView in a mini-app page and sends each code decode, and each OCR frame whose
 * first line has text, to the page as a "scan" event with {"result": text}. getCNView must run
 * first: it asks for camera permission, creates the view once and attaches the OCR plugin.
 * onCNReceivedRender then applies page attributes to that same view without a null check.
 * isScanEnabled and isTorchEnabled hold the last rendered state, so onWebViewResume can restore
 * scanning and the torch after onWebViewPause has frozen the view and turned the flash off.
 */
package com.milavan.sdk.he.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.embedview.BaseEmbedView;
import com.milavan.minisdk.embedview.EmbedResponse;
import com.milavan.wireless.sdk.ai.ocr.Ocr;
import com.milavan.wireless.sdk.ai.ocr.OcrResult;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.plugin.PluginCallback;
import com.milavan.wireless.sdk.scan.alipayscan.plugin.PluginModel;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Scanner extends BaseEmbedView {

    private ScanView mScanView;
    private Ocr mOcr = new Ocr();

    /**
     * Scanning starts enabled and the torch starts off. Only onCNReceivedRender changes these
     * flags, and onWebViewResume reads them.
     */
    private boolean isScanEnabled = true;
    private boolean isTorchEnabled = false;
    /**
     * Lets onRequestPermissionResult recognise the answer to the camera permission request made
     * here.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    public View getCNView(int cnId, int surfaceId, String url, String viewName, Map<String, String> param) {
        // The request is made before the view exists. onRequestPermissionResult restarts the view
        // once the user answers.
        requestPermission();
        // The view and its decode listener are created only on the first call; later calls reuse
        // them.
        if (mScanView == null) {
            mScanView = new ScanView(ProcessUtils.getContext());
            mScanView.setOnScanResult(new ScanView.ScanResultListener() {
                @Override
                public void onResult(String result) {
                    JSONObject data = new JSONObject();
                    data.put("result", result);
                    // The reply callback is empty, so the page's response to the event is ignored.
                    sendEvent("scan", data, new IEmbedCallback() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {

                        }
                    });
                }
            });
        }
        // Runs on every call, not only when the view is new, so the OCR model is initialised and
        // the plugin attached each time.
        addOcrPlugin();
        return mScanView;
    }

    private void addOcrPlugin() {
        //初始化ocr模型
        mOcr.init(ProcessUtils.getContext(), 2, null);
        ScanView.OcrPluginParams params = mScanView.getOcrPluginParams();
        params.ocrAngle = 90;
        params.ocrListener = new PluginCallback<List<OcrResult.OcrLine>>() {
            @Override
            public void onResult(List<OcrResult.OcrLine> ocrLines) {
                // Only the first recognised line is sent. A null or empty list, or empty
                // first-line text, sends no event.
                if (ocrLines == null || ocrLines.isEmpty() || TextUtils.isEmpty(ocrLines.get(0).text)) {
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("result", ocrLines.get(0).text);
                sendEvent("scan", data, new IEmbedCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                    }
                });
            }
        };

        params.ocrModel = new PluginModel() {
            @Override
            public Object run(byte[] data, int width, int height, Map token) {
                // The token must carry a float[] under "roi" and an Integer under "rotation". Both
                // are passed straight to recognize.
                float[] matrix = (float[]) token.get("roi");
                int orientation = (int) token.get("rotation");

                // The timing covers only recognize. For example, a start of 1000 and an end of
                // 1045 store costTime "45" on the first line.
                long startTime = System.currentTimeMillis();
                List<OcrResult.OcrLine> ocrLines = mOcr.recognize(data, width, height, matrix, orientation);
                long endTime = System.currentTimeMillis();

                // 记录识别耗时
                if (ocrLines != null && ocrLines.size() > 0) {
                    ocrLines.get(0).costTime = String.valueOf(endTime - startTime);
                }
                return ocrLines;
            }

            public String name() {
                return "";
            }
        };
        // The plugin is attached only after its listener and model have been set on the params.
        mScanView.addOrcPlugin(params);
    }

    private void requestPermission() {
        // At API level 22 and below, permissions are granted at install time, so no runtime
        // request is needed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        if (ContextCompat.checkSelfPermission(ProcessUtils.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && mContext instanceof Activity) {
            // Only the page's Activity context can show the request. The answer comes back through
            // onRequestPermissionResult with REQUEST_CODE.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    @Override
    public String getCNType() {
        // The same name as the key registered in HEScannerMiniManifest.getEmbedViews.
        return "scanner";
    }

    @Override
    public void onCNReceivedMessage(String type, JSONObject param, EmbedResponse response) {

    }

    @Override
    public void onCNReceivedRender(JSONObject attrs, EmbedResponse response) {
        // Each attribute is applied only when its key is present. Absent keys leave the view's
        // current setting unchanged.
        if (attrs != null) {
            if (attrs.containsKey("scanEnabled")) {
                // Any value other than "false" (any case), including a null value, turns scanning
                // on.
                if ("false".equalsIgnoreCase(attrs.getString("scanEnabled"))) {
                    this.isScanEnabled = false;
                    mScanView.freeze();
                } else {
                    this.isScanEnabled = true;
                    mScanView.active();
                }
            }
            if (attrs.containsKey("scanType")) {
                String scanType = attrs.getString("scanType");
                if (!TextUtils.isEmpty(scanType)) {
                    // For example, "BARCODE|QRCODE" gives two types and "qrcode" gives QRCODE
                    // alone. Unknown tokens such as "FOO" are ignored.
                    String[] split = scanType.split("\\|");
                    List<MaEngineType> engineTypeList = new ArrayList<>();
                    for (String type : split) {
                        if ("BARCODE".equalsIgnoreCase(type)) {
                            engineTypeList.add(MaEngineType.BAR);
                        }
                        if ("QRCODE".equalsIgnoreCase(type)) {
                            engineTypeList.add(MaEngineType.QRCODE);
                        }
                    }
                    // Zero matches and two matches both select ALL. Only a single recognised type
                    // restricts the engine.
                    if (engineTypeList.size() != 1) {
                        mScanView.setScanType(MaEngineType.ALL);
                    } else {
                        mScanView.setScanType(engineTypeList.get(0));
                    }
                }
            }
            if (attrs.containsKey("rectOfInterest")) {
                String scanRange = attrs.getString("rectOfInterest");
                if (!TextUtils.isEmpty(scanRange)) {
                    try {
                        String[] split = scanRange.split(",");
                        // Needs at least four comma-separated numbers, and values after the fourth
                        // are ignored. Fewer parts or a non-number throw, and the catch below
                        // keeps the previous region.
                        float[] testOcrRect = new float[]{Float.parseFloat(split[0]), Float.parseFloat(split[1]), Float.parseFloat(split[2]), Float.parseFloat(split[3])};
                        mScanView.getOcrPluginParams().ocrMatrix = testOcrRect;
                        // The plugin is re-added so that the updated ocrMatrix takes effect.
                        mScanView.addOrcPlugin(mScanView.getOcrPluginParams());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (attrs.containsKey("scanInterval")) {
                String scanInterval = attrs.getString("scanInterval");
                if (!TextUtils.isEmpty(scanInterval)) {
                    try {
                        // A non-integer value is caught and logged, and the interval stays as it
                        // was.
                        mScanView.setScanSuccessInterval(Integer.parseInt(scanInterval));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (attrs.containsKey("sameCodeInterval")) {
                String sameCodeInterval = attrs.getString("sameCodeInterval");
                if (!TextUtils.isEmpty(sameCodeInterval)) {
                    try {
                        // Same handling as scanInterval: a value that does not parse leaves the
                        // setting unchanged.
                        mScanView.setScanSameCodeInterval(Integer.parseInt(sameCodeInterval));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (attrs.containsKey("torchEnabled")) {
                // Only "true" (any case) turns the torch on; any other value turns it off. The
                // choice is remembered in isTorchEnabled for resume.
                if ("true".equalsIgnoreCase(attrs.getString("torchEnabled"))) {
                    isTorchEnabled = true;
                    // 打开手电筒
                    mScanView.setFlash(true);
                } else {
                    isTorchEnabled = false;
                    // 关闭手电筒
                    mScanView.setFlash(false);
                }
            }

            // 遮罩层显示动画
            if (attrs.containsKey("scanOverlayShown")) {
                // Any value other than "true" hides the ray. A value of "true" does not show it
                // again once hidden.
                if (!"true".equalsIgnoreCase(attrs.getString("scanOverlayShown"))) {
                    mScanView.hideRay();
                }
            }

            if(attrs.containsKey("config")){
                String config = attrs.getString("config");
                if(!TextUtils.isEmpty(config)){
                    try{
                        // The config string is parsed as a JSON object, and its vibratorEnabled
                        // boolean is passed to the view. Parse errors are caught and logged.
                        JSONObject mConfig = JSON.parseObject(attrs.getString("config"));
                        mScanView.setNeedVibrator(mConfig.getBoolean("vibratorEnabled"));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Freezing and reactivating restarts the camera after the user answers. This happens
        // whether the permission was granted or denied.
        if (requestCode == REQUEST_CODE && null != mScanView) {
            mScanView.freeze();
            mScanView.active();
        }
    }

    @Override
    public void onWebViewPause() {
        super.onWebViewPause();
        if (null != mScanView) {
            // The flash is turned off here, but isTorchEnabled is kept so resume can turn the
            // flash back on.
            mScanView.freeze();
            mScanView.setFlash(false);
        }
    }

    @Override
    public void onWebViewResume() {
        super.onWebViewResume();
        if (null != mScanView) {
            // Scanning restarts only if the page left it enabled. The flash returns to the last
            // rendered torch state.
            if (this.isScanEnabled) {
                mScanView.active();
            }
            mScanView.setFlash(isTorchEnabled);
        }
    }
}
