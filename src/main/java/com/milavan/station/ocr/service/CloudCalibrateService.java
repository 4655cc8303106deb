/*
 * Defines the callback type and the response value passed back by cloud calibration calls.
 * CloudResponse stores the request outcome, timing and stashed image directly. It also builds an
 * OcrResult from the receivers and the two name-to-phone maps, then copies three capability flags
 * onto that result.
 */
package com.milavan.station.ocr.service;

import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;

import java.util.List;
import java.util.Map;

public class CloudCalibrateService {

    public interface Callback<T> {
        public void callback(T result);
    }

    public static class CloudResponse {
        public final boolean success;
        public final String errorCode;
        public final String errorMsg;
        public final long mtopTotalTime;
        public final OcrResult ocrResult;
        public final String stashedImageBase64;
        public final byte[] stashedImageByteArray;
        public Boolean freshItem;
        public List<OCRReceiver> receivers;

        /**
         * Flag mapping: supportSubMsg goes to setCanSubSendMsg, supportEncryptCheckin goes to
         * setSupportEncryptCheckin, and justThaName goes to setSupportFoldShow. freshItem and
         * receivers stay assignable after construction, while the other fields are final.
         */
        public CloudResponse(boolean success, String errorCode, String errorMsg, long mtopTotalTime, Map<String, String> nameToPhone, List<OCRReceiver> receivers, String stashedImageBase64, byte[] imageByteArray, boolean supportSubMsg, boolean supportEncryptCheckin, boolean justThaName, Boolean freshItem, Map<String, String> nameToHiddenPhone) {
            this.success = success;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.mtopTotalTime = mtopTotalTime;
            this.receivers = receivers;
            this.stashedImageBase64 = stashedImageBase64;
            this.stashedImageByteArray = imageByteArray;
            // The same receivers list is given both to the receivers field and to the OcrResult.
            this.ocrResult = new OcrResult(receivers, nameToPhone, nameToHiddenPhone);
            this.ocrResult.setCanSubSendMsg(supportSubMsg);
            this.ocrResult.setSupportEncryptCheckin(supportEncryptCheckin);
            this.ocrResult.setSupportFoldShow(justThaName);
            this.freshItem = freshItem;
        }
    }
}
