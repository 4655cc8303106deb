/*
 * Carries a waybill number and the receivers matched to it by local OCR calibration, with a getter
 * and setter for each.
 */
package com.milavan.station.ocr.event;

import com.milavan.station.ocr.model.Receiver;

import java.util.List;

public class OCRLocalCalibrationResultEvent {

    /**
     * 运单
     */
    private String mailNO;

    /**
     * 收件人信息
     */
    private List<Receiver> receivers;

    /**
     * The list is stored as the given reference, so later changes to it show through getReceivers.
     */
    public OCRLocalCalibrationResultEvent(String mailNO, List<Receiver> receivers) {
        this.mailNO = mailNO;
        this.receivers = receivers;
    }

    public String getMailNO() {
        return mailNO;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }

    public List<Receiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<Receiver> receivers) {
        this.receivers = receivers;
    }
}
