package com.milavan.station.ocr.util;

/**
 * Single-method hook that receives one value of type T.
 */
public interface Callback<T> {
    void callback(T t);
}
