/*
 * Receives one upload outcome: the stored key, or an error code and message.
 */
package com.milavan.station.checkin.ocr.evo;

public interface OnOSSUploadListener {
    void onSuccess(String mailNo, String ossPicKey);

    void onFailed(String mailNo, int errorCode, String errorMsg);
}
