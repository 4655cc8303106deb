package com.milavan.wenger_upgrade.sub;

/**
 * Told how a sub-device firmware installation goes: started, progress in percent, and the result.
 */
public interface OTAListener {
    void onStart();

    void onProcess(int percent);

    void onResult(boolean success, String msg, String extra);
}
