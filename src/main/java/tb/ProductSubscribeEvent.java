package tb;

/**
 * Whether the station has subscribed the product it asked about.
 */
public class ProductSubscribeEvent {
    private final boolean success;

    public ProductSubscribeEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
