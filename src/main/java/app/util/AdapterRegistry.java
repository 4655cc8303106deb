package app.util;

/**
 * The extension adapter the hybrid page controllers use, copied from ContainerManager.
 */
public class AdapterRegistry {

    private static final AdapterRegistry INSTANCE = new AdapterRegistry();

    private volatile Object adapter;

    public static AdapterRegistry getInstance() {
        return INSTANCE;
    }

    public Object getAdapter() {
        return adapter;
    }

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
    }
}
