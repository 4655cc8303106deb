/*
 * Carries the result of one calibration pass for a mail number, marked as either a cloud pass or a
 * local pass. The two factories build a shell that holds only the type and the mail number;
 * receivers, rect, image, OCR result, trace id and freshItem stay null until their setters are
 * called. Every field stays mutable afterwards, and toString gives a short key made of the mail
 * number and the receivers' mobiles.
 */
package com.milavan.station.ocr.event;

import android.graphics.Rect;

import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.OcrResult;

import java.util.List;

public class OCRCalibrationResultEvent {
    private String mailNO;
    private List<OCRReceiver> receivers;
    private Rect rect;
    private String imageBase64;
    private OcrResult ocrResult;
    private Type type;

    private String traceId;

    /**
     * A boxed Boolean, so isFreshItem returns null until setFreshItem is called, and unboxing it
     * into a boolean before then throws a NullPointerException.
     */
    private Boolean freshItem;

    public static OCRCalibrationResultEvent emptyCloudCalibrateResultEvent(String mailNo) {
        OCRCalibrationResultEvent event = new OCRCalibrationResultEvent();
        event.setType(Type.CLOUD);
        event.setMailNO(mailNo);
        return event;
    }

    public static OCRCalibrationResultEvent emptyLocalCalibrateResultEvent(String mailNo) {
        OCRCalibrationResultEvent event = new OCRCalibrationResultEvent();
        event.setType(Type.LOCAL);
        event.setMailNO(mailNo);
        return event;
    }

    public enum  Type {
        CLOUD,
        LOCAL,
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

    public Rect getRect() {
        return rect;
    }

    public String getTraceId() {
        return traceId;
    }

    public Type getType() {
        return type;
    }

    public Boolean isFreshItem() {
        return freshItem;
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

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        // Mobiles are appended with no separator between them. Mail number M with mobiles 111 and
        // 222 gives "M|111222", a null list gives "M|", and a null mail number prints as "null|".
        ret.append(mailNO).append("|");
        if (receivers != null)
            for (OCRReceiver receiver : receivers) {
                ret.append(receiver.getReceiverMobile());
            }
        return ret.toString();
    }

}
