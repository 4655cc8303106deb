/*
 * Adds request-progress callbacks and a fetch-then-print entry point to the shared Bluetooth print
 * contract.
 */
package com.milavan.sdk.user.bluetooth;

import android.support.annotation.Nullable;

public interface DigitalMailContract {
    interface View extends BluetoothPrintContract.View {
        void onRequesting();
        /**
         * The presenter passes null when the request succeeds.
         */
        void onRequestDone(@Nullable String errorMsg);
    }

    interface Presenter extends BluetoothPrintContract.Presenter{
        void requestIfNeedAndPrint(String orderCodes, String userId);
    }
}
