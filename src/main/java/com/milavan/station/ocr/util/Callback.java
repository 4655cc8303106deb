/*
 * Narrows the cloud-calibrate callback type into this package without changing it.
 */
package com.milavan.station.ocr.util;

public interface Callback<T> extends com.milavan.station.ocr.service.CloudCalibrateService.Callback<T> {
    @Override
    void callback(T t);
}
