/*
 * Empty event class; its type alone is the message.
 */
package com.milavan.station.checkin.ocr.event;

public class ScanImageEvent {
}
