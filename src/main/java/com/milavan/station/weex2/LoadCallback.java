/*
 * Receives the result of a keyed load: the bytes on success, or an error message on failure.
 */
package com.milavan.station.weex2;

interface LoadCallback {
    void onSuccess(String key, byte[] result);

    void onFailure(String key, String errorMsg);
}
