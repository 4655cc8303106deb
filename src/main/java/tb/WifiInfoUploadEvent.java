package tb;

/**
 * Outcome of uploading the Wi-Fi information of the device.
 */
public class WifiInfoUploadEvent {
    private final boolean success;

    public WifiInfoUploadEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
