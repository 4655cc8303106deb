package app.util;

/**
 * A named key-value store read by key (the hybrid modules' settings stores, e.g.
 * {@link com.milavan.one.hybrid.common.utils.DataKeepEx}).
 */
public interface DataStore {
    String get(String key, String defValue);
}
