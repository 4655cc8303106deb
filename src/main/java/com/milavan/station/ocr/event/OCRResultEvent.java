/*
 * Pairs a trace id and an integer source with a list of receivers, and the constructor writes that
 * source onto each receiver.
 */
package com.milavan.station.ocr.event;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

/**
 * Ocr任务返回结果传递的Event，包含了结果来源以及结果的tracId唯一标识以及每个手机号的来源
 */
public class OCRResultEvent {

    public int source = 0;
    public List<OCRReceiver> receivers;
    public String traceId;

    public OCRResultEvent(String traceId, int source, List<OCRReceiver> receivers) {
        this.traceId = traceId;
        this.source = source;
        this.receivers = receivers;
        // Runs after the fields are assigned, so it sees the given list; a null list is skipped,
        // but a null element would throw.
        propagateEventSource2ReceiverSource();
    }

    //OCR事件来源传递给单个手机号
    public void propagateEventSource2ReceiverSource(){
        if (receivers != null) {
            for (OCRReceiver ocrReceiver : receivers) {
                ocrReceiver.setMobileRecognizeType(source);
            }
        }
    }


}
