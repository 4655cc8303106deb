/*
 * Carries the result of a cloud OCR calibration: waybill number, recognised receivers, a flag for
 * whether receiver extraction worked, the image as Base64, its rectangle in the source image and a
 * trace id. The two-argument constructor leaves the flag false and the image, rectangle and trace
 * id null. Only the waybill, receivers and flag have setters; the other fields are fixed at
 * construction.
 */
package com.milavan.station.ocr.event;

import android.graphics.Rect;

import com.milavan.station.ocr.model.Receiver;

import java.util.List;

public class OCRCloudCalibrationResultEvent {

    /**
     * 运单
     */
    private String mailNO;

    /**
     * 收件人信息
     */
    private List<Receiver> receivers;

    /**
     * 获取收件人信息是否成功
     */
    private boolean extractionSuccess;

    /**
     * 图像Base64字串
     */
    private String imageBase64;

    /**
     * 原图像坐标
     */
    private Rect rect;

    private String traceId;

    public OCRCloudCalibrationResultEvent(String mailNO, List<Receiver> receivers) {
        this.mailNO = mailNO;
        this.receivers = receivers;
    }

    /**
     * The receiver list and Rect are stored as the given references, so later changes to them by
     * the caller show through the getters.
     */
    public OCRCloudCalibrationResultEvent(String mailNO, List<Receiver> receivers, boolean extractionSuccess, String imageBase64, Rect rect, String traceId) {
        this.mailNO = mailNO;
        this.receivers = receivers;
        this.extractionSuccess = extractionSuccess;
        this.imageBase64 = imageBase64;
        this.rect = rect;
        this.traceId = traceId;
    }

    public List<Receiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<Receiver> receivers) {
        this.receivers = receivers;
    }

    public boolean isExtractionSuccess() {
        return extractionSuccess;
    }

    public void setExtractionSuccess(boolean extractionSuccess) {
        this.extractionSuccess = extractionSuccess;
    }

    public String getMailNO() {
        return mailNO;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public Rect getRect() {
        return rect;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Gives waybill, bar, flag, bar, then every receiver's mobile with no separator, e.g. "M1",
     * true and mobiles 111 and 222 give "M1|true|111222"; a null list ends the string at the
     * second bar.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(mailNO);
        builder.append("|");
        builder.append(extractionSuccess);
        builder.append("|");

        if (receivers != null) {
            for (Receiver receiver : receivers) {
                builder.append(receiver.getMobile());
            }
        }

        return builder.toString();
    }
}
