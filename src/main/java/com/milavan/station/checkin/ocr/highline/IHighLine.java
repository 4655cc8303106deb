/*
 * Strategy that returns a highlight span, or HighLineResult.EMPTY when it cannot match.
 */
package com.milavan.station.checkin.ocr.highline;

public interface IHighLine {

    HighLineResult process(String shortCode, String waybill);

}
