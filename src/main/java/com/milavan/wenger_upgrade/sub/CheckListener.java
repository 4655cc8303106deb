package com.milavan.wenger_upgrade.sub;

/**
 * Told the result of a sub-device upgrade check: whether a new package is there, whether it is
 * forced, and a message.
 */
public interface CheckListener {
    void onResult(boolean newOTA, boolean force, String message);
}
