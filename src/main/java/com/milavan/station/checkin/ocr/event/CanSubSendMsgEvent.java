/*
 * Carries a mail number together with its recognized receivers as one event payload.
 */
package com.milavan.station.checkin.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class CanSubSendMsgEvent {

    public String            mailNo;
    public List<OCRReceiver> receivers;

    public CanSubSendMsgEvent(String mailNo, List<OCRReceiver> receivers) {
        this.mailNo = mailNo;
        this.receivers = receivers;
    }
}
