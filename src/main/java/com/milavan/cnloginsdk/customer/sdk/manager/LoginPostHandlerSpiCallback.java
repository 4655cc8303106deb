package com.milavan.cnloginsdk.customer.sdk.manager;

/**
 * Outcome of a LoginPostHandlerSpi step.
 */
public interface LoginPostHandlerSpiCallback {
    void onFail(String errorCode, String msg);

    void onSuccess();
}
