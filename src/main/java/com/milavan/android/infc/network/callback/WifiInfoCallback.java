/*
 * Receives the InfcReponse once a Wi-Fi info request completes.
 */
package com.milavan.android.infc.network.callback;

import com.milavan.android.infc.InfcReponse;

public interface WifiInfoCallback {
    // 成功
    void onCompleted(InfcReponse response);
}
