/*
 * Hands a single value of type T back to whoever supplied it.
 */
package com.milavan.station.checkin.ocr.util;

public interface Callback<T> {
    void callback(T value);
}
