/*
 * Mutable holder for a mail number, the receivers found, an OcrResult, a trace id and an image as
 * a Base64 string. The setters store what they receive without validation, so the receivers list
 * is shared with whoever passed it in, and anything the holder is never given stays null.
 */
package com.milavan.station.checkin.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;

import java.util.List;

public class OCRAesResultEvent {
    private String mailNO;
    private List<OCRReceiver> receivers;
    private OcrResult ocrResult;
    private String traceId;
    private String imageBase64;

    public String getMailNO() {
        return mailNO;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }

    public List<OCRReceiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<OCRReceiver> receivers) {
        this.receivers = receivers;
    }

    public OcrResult getOcrResult() {
        return ocrResult;
    }

    public void setOcrResult(OcrResult ocrResult) {
        this.ocrResult = ocrResult;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
