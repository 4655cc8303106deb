package com.milavan.station.ocr.decode;

/**
 * Receives the hints a decoder raises while scanning (see AbsDecode.callHintCallback).
 */
public interface IHintCallback {
    void hint(int hint);
}
