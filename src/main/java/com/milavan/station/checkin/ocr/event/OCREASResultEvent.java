/*
 * Mutable bean carrying the outcome of one recognition for a mail number: the OcrResult, its
 * receivers, the image as a Base64 string, a trace ID and two display flags. There is no
 * constructor, so every field starts as null or false until its setter is called. Readers should
 * expect null for any value the sender did not set.
 */
package com.milavan.station.checkin.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;

import java.util.List;

public class OCREASResultEvent {

    /**
     * Boxed Boolean, so null means the fresh-item state was never set, not false.
     */
    private       Boolean              freshItem;
    private       String               imageBase64;
    private       String               mailNO;
    private       OcrResult            ocrResult;
    private       List<OCRReceiver>    receivers;
    /**
     * Primitive, so it reads false until setSupportFoldShow is called.
     */
    private       boolean              supportFoldShow;
    private       String               traceId;

    public Boolean getFreshItem() {
        return freshItem;
    }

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

    public boolean isSupportFoldShow() {
        return supportFoldShow;
    }

    public void setFreshItem(Boolean freshItem) {
        this.freshItem = freshItem;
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

    public void setSupportFoldShow(boolean supportFoldShow) {
        this.supportFoldShow = supportFoldShow;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
