package app.util;

/**
 * Only add and membership are offered; there is no removal.
 */
public interface LongSet {
    int MACHINE64 = 64;
    int MACHINE32 = 32;

    /**
     * @param value entry to add
     */
    void add(long value);

    /**
     * @param value entry to contain
     * @return true if this set contains the value, otherwise false
     */
    boolean contains(long value);
}
