/*
 * Carries just a mail number, set after construction through setMailNO.
 */
package com.milavan.station.checkin.ocr.event;

public class OCRShowResultDirectlyEvent {

    private String mailNO;

    public String getMailNO() {
        return mailNO;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }
}
