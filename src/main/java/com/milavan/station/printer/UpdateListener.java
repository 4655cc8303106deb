package com.milavan.station.printer;

/**
 * Result of a printer firmware update.
 */
public interface UpdateListener {
    void onFailed(String errMsg);

    void onSuccess();
}
