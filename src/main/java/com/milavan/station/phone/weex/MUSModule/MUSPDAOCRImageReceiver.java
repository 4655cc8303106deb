/*
 * Bridges a handheld scanner's image broadcasts to the script page. registePDAOCRImageReceiver
 * listens for six scanner broadcast actions. It turns each fetched image into a downscaled JPEG
 * saved in app storage, then fires a "pdaImg" window event carrying the barcode and the local file
 * path. It also starts a scanner-settings service by explicit component, passing the global
 * rotate-image flag. The receiver held in mOCRImageReceiverSimple is the only shared state:
 * re-registering first detaches the old one, and unregistering, directly or from onDestroy, clears
 * it, so this module keeps at most one receiver attached.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.receiver.common.OCRImageReceiverSimple;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.common.MUSEventTarget;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import app.util.LocalCacheUtils;

@SuppressLint("RestrictedApi")

public class MUSPDAOCRImageReceiver extends MUSModule {

    public static final String TAG = "pdaImgReceiver";
    /**
     * Non-null only while a receiver is registered with the UI context; both register and
     * unregister check it, so a repeated register call replaces the receiver instead of adding a
     * second one.
     */
    private OCRImageReceiverSimple mOCRImageReceiverSimple;

    public MUSPDAOCRImageReceiver(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod
    public void isSupportBarcodeCallback() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the receiver on teardown so its callback cannot keep dispatching events into
        // this instance after the module is gone.
        unregistePDAOCRImageReceiver();
    }

    @MUSMethod
    public void registePDAOCRImageReceiver() {
        TLogWrapper.loge("CHAIN_PACKAGE_CHECK_OUT", "_wx2", "register============");
        // All six actions route to the same receiver and the same image callback below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.milavan.scanner.image");
        intentFilter.addAction("com.milavan.scanner.image.other");
        intentFilter.addAction("android.intent.action.GetFAILEDECODEIMG");
        intentFilter.addAction("android.intent.action.SCANRESULT");
        intentFilter.addAction("scanner_capture_image_result");
        intentFilter.addAction("com.milavan.ocr");
        // Without this, calling register twice would leave the first receiver still attached to
        // the context alongside the new one.
        if (mOCRImageReceiverSimple != null) {
            getInstance().getUIContext().unregisterReceiver(mOCRImageReceiverSimple);
        }
        mOCRImageReceiverSimple = new OCRImageReceiverSimple();
        getInstance().getUIContext().registerReceiver(mOCRImageReceiverSimple, intentFilter);
        // The event is dispatched in every case. When the info is null the object is empty. When
        // there are no image bytes but there is a barcode, it holds only mailNo. When there are
        // image bytes, it holds mailNo plus localUrl, and localUrl is an empty string if the
        // barcode is empty.
        mOCRImageReceiverSimple.setOnPDAScannerImageFetched(pdaScanedImageInfo -> {
            TLogWrapper.loge("CHAIN_PACKAGE_CHECK_OUT", "_wx2", "onImageFetched============");
            JSONObject result = new JSONObject();
            if (pdaScanedImageInfo != null) {
                if (null != pdaScanedImageInfo.data && pdaScanedImageInfo.data.length > 0) {
                    String pdaMailNo = pdaScanedImageInfo.barcode;
                    result.put("mailNo", pdaMailNo);
                    TLogWrapper.loge("CHAIN_PACKAGE_CHECK_OUT", "_wx2", "pda: " + pdaMailNo + "barcode: " + pdaScanedImageInfo.barcode);
                    if (!TextUtils.isEmpty(pdaMailNo) && pdaMailNo.equals(pdaScanedImageInfo.barcode)) {
                        String filePath;
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // inSampleSize 2 halves both dimensions, so for example a 1280x800 capture
                        // decodes to 640x400, about a quarter of the pixel memory.
                        opt.inSampleSize = 2;
                        Bitmap b = BitmapFactory.decodeByteArray(pdaScanedImageInfo.data, 0, pdaScanedImageInfo.data.length, opt);
                        // A config switch picks the cache directory or the files directory; the
                        // millisecond timestamp in the name keeps successive captures from
                        // overwriting each other.
                        if (OrangeConfigUtil.getConfig("common", "pdaImageUseCacheFolder", true)) {
                            filePath = LocalCacheUtils.saveBitmapToCacheDir(getInstance().getUIContext(),
                                    "pda_scanner_" + System.currentTimeMillis() + ".jpg", b);
                        } else {
                            filePath = LocalCacheUtils.saveBitmapToFilesDir(getInstance().getUIContext(),
                                    "pda_scanner_" + System.currentTimeMillis() + ".jpg", b);
                        }
                        TLogWrapper.loge("CHAIN_PACKAGE_CHECK_OUT", "_wx2", "pda: " + pdaMailNo + "filePath: " + filePath);
                        result.put("localUrl", filePath);
                    } else {
                        result.put("localUrl", "");
                    }
                } else if (!TextUtils.isEmpty(pdaScanedImageInfo.barcode)) {
                    result.put("mailNo", pdaScanedImageInfo.barcode);
                }
            }
            getInstance().dispatchEvent(MUSEventTarget.MUS_WINDOW_TARGET, "pdaImg", result);
        });
        // Starts the scanner's image broadcast service by explicit component. startService returns
        // null when no such service exists, and that is only logged, so the receiver registration
        // above still stands.
        Intent mIntent = new Intent();
        mIntent.setComponent(new ComponentName("com.nlscan.android.scansettings", "com.nlscan.android.scansettings.NLSImageBroadCastService"));
        mIntent.putExtra("rotateImage", RuntimeGlobals.rotateImageEnabled);
        ComponentName mComponentName = getInstance().getUIContext().startService(mIntent);
        if (null == mComponentName) {
            TLogWrapper.loge("CommunityPickUpActivity", "com.nlscan.android.scansettings_wx2", "StartZLScanServiceFail");
        }
    }

    @MUSMethod
    public void unregistePDAOCRImageReceiver() {
        if (mOCRImageReceiverSimple != null) {
            getInstance().getUIContext().unregisterReceiver(mOCRImageReceiverSimple);
            mOCRImageReceiverSimple = null;
        }
        TLogWrapper.loge("CHAIN_PACKAGE_CHECK_OUT", "_wx2", "unregister============");
    }

}
