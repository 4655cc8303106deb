/*
 * Success and failure callbacks for a socket connection attempt.
 */
package com.milavan.lib.bleprint.listener;

public interface OnSocketConnectionListener {
    void onSuccess();

    void onFail();
}
