package com.milavan.station.quantum;

/**
 * Posted when an edge OCR pass gives no usable result, so the check-in screen shows its OCR guide.
 */
public class OCREmptyResultEvent {
}
