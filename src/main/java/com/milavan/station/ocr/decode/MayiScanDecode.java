/*
 * Decodes barcodes from NV21 camera frames with the MaEngineService scan engine, restricted to bar
 * codes. onCreate must run before decode, because it creates the engine and the Rect that
 * getDefaultRect reuses on every frame. decode hands the engine the frame, the camera, a centred
 * 800x800 region and the preview size and format, then turns the first code found into a
 * BarcodeResult. onDestroy releases the engine.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;
import android.graphics.Rect;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;

public class MayiScanDecode extends AbsDecode {
    // 扫码引擎
    protected MaEngineService maEngineService;
    // 扫码区域
    protected Rect maRecRect;

    public MayiScanDecode(Context context) {
        super(context);
    }

    /**
     * Centres the scan region, clamping its origin at 0. For example, 1920x1080 gives origin 560,
     * 140. The region is fixed at 800 by 800. It reuses maRecRect, so onCreate must have run
     * first.
     */
    private Rect getDefaultRect(int width, int height) {
        int ss = width / 2 - 400;
        int s2 = height / 2 - 400;
        maRecRect.set(Math.max(ss, 0), Math.max(s2, 0), Math.max(ss, 0) + 800, Math.max(s2, 0) + 800);
        MPaasLogger.d("BQCScanController", "scanRegion is null, getDefaultRect rect: " + maRecRect);
        return maRecRect;
    }

    @Override
    public BarcodeResult decode(NV21Frame nv21Frame) {
        // The region is recomputed from each frame's own size. Preview size and format come from
        // the frame's camera parameters, not from its width and height fields.
        BQCScanResult result = maEngineService.process(nv21Frame.data, nv21Frame.camera, getDefaultRect(nv21Frame.width, nv21Frame.height),
                nv21Frame.parameters.getPreviewSize(), nv21Frame.parameters.getPreviewFormat());
        // Only a MultiMaScanResult with at least one entry gives a result. A null result, another
        // result type or an empty array all give null. When several codes are found, only the
        // first is kept.
        if (result instanceof MultiMaScanResult) {
            MaScanResult[] resultArray = ((MultiMaScanResult)result).maScanResults;
            if (resultArray!=null && resultArray.length>0){
                MaScanResult scanResult = resultArray[0];
                return BarcodeResult.create(scanResult.text, scanResult.type.name(), nv21Frame, null);
            }
        }
        return null;
    }

    @Override
    public void onCreate(Context context) {
        maEngineService = new MaEngineService();
        // The engine is initialised with only the context; the second argument is null.
        maEngineService.init(context, null);
        // Restricts the engine to barcodes, so other code types are not reported.
        maEngineService.setSubScanType(BQCCameraParam.MaEngineType.BAR);
        maRecRect = new Rect();
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run safely even if onCreate never did.
        if (maEngineService!=null){
            maEngineService.destroy();
        }
    }
}
