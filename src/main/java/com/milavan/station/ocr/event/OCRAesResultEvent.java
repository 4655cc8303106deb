/*
 * Carries the data of one OCR result: trace id, mail number, recognized receivers, an OcrResult
 * and an image as a Base64 string, through plain getters and setters with no validation.
 */
package com.milavan.station.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;

import java.util.List;

public class OCRAesResultEvent {
    /**
     * Every field starts null until its setter runs; getters return the stored references
     * themselves, so a caller that changes the receivers list changes the event's list too.
     */
    private String traceId;
    private String mailNO;

    private List<OCRReceiver> receivers;
    private OcrResult ocrResult;
    private String imageBase64;

    public String getImageBase64() {
        return imageBase64;
    }

    public String getMailNO() {
        return mailNO;
    }

    public OcrResult getOcrResult() {
        return ocrResult;
    }

    public List<OCRReceiver> getReceivers() {
        return receivers;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }

    public void setOcrResult(OcrResult ocrResult) {
        this.ocrResult = ocrResult;
    }

    public void setReceivers(List<OCRReceiver> receivers) {
        this.receivers = receivers;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
