package com.milavan.wenger_init.manager;

/**
 * Told how a device registration ended: its platform id and secret, or the error.
 */
public interface OnRegisterListener {
    void onError(String errorMessage);

    void onSuccess(String deviceId, String deviceSecret);
}
