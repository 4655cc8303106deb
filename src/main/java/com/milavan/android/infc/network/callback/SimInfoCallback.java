/*
 * Receives the InfcReponse once a SIM info request completes.
 */
package com.milavan.android.infc.network.callback;

import com.milavan.android.infc.InfcReponse;

public interface SimInfoCallback {
    // 成功
    void onCompleted(InfcReponse response);
}
