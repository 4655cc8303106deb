/*
 * Routed service that exposes OCR helpers to other modules through ILocalOcrService. Each method
 * forwards to LocalOCRService, MobileUtil, OCRManager, OCRImageAndWordPositionKeeper or
 * WayBillAesGrayHelper. The class keeps no fields, so init has nothing to set up.
 */
package com.milavan.station.ocr.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.util.MobileUtil;
import com.milavan.station.ocr.util.OCRImageAndWordPositionKeeper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.util.WayBillAesGrayHelper;
import com.dalsania.cnocr.algorithm.CnOcrEngine;
import com.dalsania.cnocr.model.OCRResult;

import java.util.List;

@Route(path = "/service/ocr_calibrate_service")
public class LocalOcrServiceImpl implements ILocalOcrService {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean filter(String result) {
        return WayBillAesGrayHelper.phoneFilter(result);
    }

    @Override
    public List<OCRReceiver> extractReceivers(List<String> result) {
        // Always tags extraction with the LOCAL_OCR_EXTRACT input type.
        return MobileUtil.extractReceivers(result, MobileInputType.LOCAL_OCR_EXTRACT.getCode());
    }

    @Override
    public boolean ocrResult(OCRResult result) {
        // Uses the result's mobiles as the word list and, like every ocrResult call, overwrites
        // LocalOCRService's static cloudOcrType.
        return LocalOCRService.ocrResult(result, result.mobiles);
    }

    @Override
    public List<OCRReceiver> mergeReceivers(List<OCRReceiver> left, List<OCRReceiver> right) {
        return OCRManager.mergeReceivers(left, right);
    }

    @Override
    public List<OCRReceiver> keepVeryConfidentReceiverOnlyIfExist(List<OCRReceiver> receivers) {
        return OCRManager.keepVeryConfidentReceiverOnlyIfExist(receivers);
    }

    @Override
    public void aesRequestCall(final String traceId, final String mailNO, final String text, final byte[] jpeg,
                               final CloudCalibrateService.Callback<OcrResult> callback) {
        // Passes two empty strings and the phone platform name.
        WayBillAesGrayHelper.aesRequest(traceId, mailNO, text, jpeg, "", "", Platform.PHONE.getName(), callback);
    }

    @Override
    public void aesRequest(String traceId, String mailNo, String waybillCode, byte[] jpegBytes,
                           CloudCalibrateService.Callback<List<OCRReceiver>> callback) {
    }

    @Override
    public void parseLocalOCRResult(String mailNo, byte[] jpeg, Bitmap bitmap, OCRResult result) {
        OCRImageAndWordPositionKeeper.parseLocalOCRResult(mailNo, jpeg, bitmap, result);
    }

    @Override
    public Rect unionWordRect(List<OCRReceiver> receivers) {
        // Receivers are first mapped back to stored word strings; when none are found, an empty
        // Rect is returned instead of a union.
        List<String> words = OCRImageAndWordPositionKeeper.retrieveWordFromReceiver(receivers);
        if (words != null && words.size() > 0) {
            return OCRImageAndWordPositionKeeper.unionWordRect(words);
        } else {
            return new Rect();
        }

    }

    @Override
    public void traceEvent(String traceId, String mailNO, OCRResult ocrResult) {
        // A null result records nothing. Unlike LocalOCRService, the platform is the literal
        // "phone" and the cloud fields are not reported.
        if (ocrResult != null) {
            UTHelper.commit("LocalOCRMilaVan", "traceId", traceId,
                    "mailNO", mailNO,
                    "words", ocrResult.mobiles,
                    "result", ocrResult.ocrResult,
                    "ocrVersion", CnOcrEngine.getInstance().getVersion(),
                    "costTime", ocrResult.costTime,
                    "platform", "phone");
            OCRBuried.getInstance().event("LocalOCRMilaVan", mailNO, "traceId", traceId,
                    "words", ocrResult.mobiles,
                    "result", ocrResult.ocrResult,
                    "ocrVersion", CnOcrEngine.getInstance().getVersion(),
                    "costTime", ocrResult.costTime,
                    "platform", "phone");
        }

    }
}
