/*
 * Event carrying a trace id, a source code and a receiver list; building it writes the source onto
 * every receiver as its mobile recognize type.
 */
package com.milavan.station.checkin.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class OCRResultEvent {
    public String traceId;
    public List<OCRReceiver> receivers;
    public int source;

    public OCRResultEvent(String traceId, int source, List<OCRReceiver> receivers) {
        this.traceId = traceId;
        this.source = source;
        this.receivers = receivers;
        propagateEventSource2ReceiverSource();
    }

    /**
     * Receivers are changed in place, so the objects the caller passed in now carry this source; a
     * null list is skipped.
     */
    public void propagateEventSource2ReceiverSource() {
        if (receivers != null) {
            for (OCRReceiver receiver : receivers) {
                receiver.setMobileRecognizeType(source);
            }
        }
    }

}
