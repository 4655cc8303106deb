/*
 * Declares the local OCR calibration provider, which is registered as an ARouter IProvider under
 * ROUTE_PATH. Its operations cover filtering recognized text, extracting, narrowing and merging
 * receivers, and bounding their word rectangles. It also covers cloud calibration and EAS
 * requests, parsing of local results, and event tracing.
 */
package com.milavan.station.ocr.service;

import android.graphics.Rect;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.dalsania.cnocr.model.OCRResult;

import java.util.List;

public interface ILocalOcrService extends IProvider {

    /**
     * Callers resolve the implementation through ARouter with this path, so it must match the
     * route the implementation is registered under.
     */
    public static final String ROUTE_PATH = "/service/ocr_calibrate_service";

    public boolean filter(String text);

    public List<OCRReceiver> extractReceivers(List<String> allTexts);

    public List<OCRReceiver> keepVeryConfidentReceiverOnlyIfExist(List<OCRReceiver> receivers);

    public List<OCRReceiver> mergeReceivers(List<OCRReceiver> receivers1, List<OCRReceiver> receivers2);

    public Rect unionWordRect(List<OCRReceiver> receivers);

    /**
     * The cloud outcome is delivered through cb as a CloudResponse, not as a return value.
     */
    public void calibrateRequestCall(final boolean isDataSend, final String mailNo, PackageInfo packageInfo, String buyerPhone, String deliveryName, byte[] jpegData, OCRResult ocrResult, CloudCalibrateService.Callback<CloudCalibrateService.CloudResponse> cb);

    /**
     * The result is reported through callback as an OcrResult.
     */
    public void easRequestCall(String mailNum, String sender, String oaid, String taskId, byte[] stashedImageByteArray, CloudCalibrateService.Callback<OcrResult> callback);

    public void parseLocalOCRResult(String ocrResultStr, byte[] image, OCRResult ocrResult);

    public void traceEvent(String eventName, String resString, boolean rawOCRResultValid, OCRResult ocrResult, boolean cloudCheck);

    public boolean ocrResult(OCRResult ocrResult);
}
