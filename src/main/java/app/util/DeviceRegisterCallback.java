package app.util;

/**
 * Outcome of DeviceLifecycleManager.registerDevice: success, or failure after the retries with the
 * token and the reason of the last attempt.
 */
public interface DeviceRegisterCallback {

    void onSuccess();

    void onFailure(String token, String reason);
}
