package com.milavan.wenger_wsc.manager;

/**
 * Told how pairing a device with the Wi-Fi goes: started, progress (percent and text), the paired
 * device's token and address, or the error.
 */
public interface OnSmartConfigListener {
    void onStart();

    void onProgress(int progress, String desc);

    void onSuccess(String deviceToken, String address);

    void onError(String error);
}
