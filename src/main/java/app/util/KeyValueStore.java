/*
 * Stores values by string key in a Hashtable; get casts without checking to whatever type the
 * caller expects.
 */
package app.util;

import java.util.Hashtable;

public class KeyValueStore {
    private Hashtable<String, Object> values = new Hashtable<>();

    public <T> T get(String key) {
        return (T) this.values.get(key);
    }

    public void set(String key, Object value) {
        this.values.put(key, value);
    }
}
