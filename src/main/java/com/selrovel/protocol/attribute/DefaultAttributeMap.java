package com.selrovel.protocol.attribute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Attributes of one message by key. attr(key) creates the holder on first use, so hasAttr is true
 * once anything asked for the key.
 */
public class DefaultAttributeMap {

    private final Map<Attributes.Key<?>, Attribute<?>> attributes = new ConcurrentHashMap<Attributes.Key<?>, Attribute<?>>();

    @SuppressWarnings("unchecked")
    public <T> Attribute<T> attr(Attributes.Key<T> key) {
        Attribute<?> attribute = attributes.get(key);
        if (attribute == null) {
            Attribute<T> created = new Attribute<T>();
            attribute = ((ConcurrentHashMap<Attributes.Key<?>, Attribute<?>>) attributes).putIfAbsent(key, created);
            if (attribute == null) {
                attribute = created;
            }
        }
        return (Attribute<T>) attribute;
    }

    public boolean hasAttr(Attributes.Key<?> key) {
        return attributes.containsKey(key);
    }

    public boolean booleanAttr(Attributes.Key<Boolean> key) {
        return booleanAttr(key, false);
    }

    public boolean booleanAttr(Attributes.Key<Boolean> key, boolean defaultValue) {
        Attribute<?> attribute = attributes.get(key);
        Object value = attribute == null ? null : attribute.get();
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static final class Attribute<T> {
        private volatile T value;

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}
