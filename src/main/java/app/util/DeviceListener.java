package app.util;

/**
 * Outcome of starting the local edge server: its address, or why it failed.
 */
public interface DeviceListener {
    void onSuccess(String result);

    void onError(String message);
}
