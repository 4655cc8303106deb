/*
 * Holds a single mail number through a getter and setter; it starts null.
 */
package com.milavan.station.ocr.event;

public class OCRShowResultDirectlyEvent {
    private String mailNO;

    public String getMailNO() {
        return mailNO;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }
}
