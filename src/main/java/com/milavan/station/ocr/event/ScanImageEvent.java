/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.milavan.station.ocr.event;

public class ScanImageEvent {
}
