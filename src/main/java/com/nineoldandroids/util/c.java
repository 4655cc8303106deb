package com.nineoldandroids.util;

import com.taobao.verify.Verifier;

/**
 * A named property of type V on objects of type T.
 */
abstract public class c<T, V> {

    /**
     * The name of the property
     */
    private final String a_4;

    /**
     * The type of the property values
     */
    private final Class<V> b;

    /**
     * Takes the value type first, then the name; neither argument is checked for null.
     */
    public c( Class<V> valueType,String name ) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.a_4 = name;
        this.b = valueType;
    }

    /**
     * Sets the property on the given object. A property that does not override this
     * method is read-only.
     *
     * @param object The data object to hold the property
     * @param value The value to set the property on the object to.
     */
    public void a(T object, V value) {
        // Every property is read-only unless a subclass overrides this setter.
        throw new UnsupportedOperationException("Property " + a() + " is read-only");
    }

    /**
     * Returns the name of this property
     */
    public String a() {
        // Returns the name exactly as given to the constructor, which may be null.
        return a_4;
    }

    /**
     * Returns the value of the property on the given object.
     *
     * @param object The data object to retrieve the property from.
     * @return The value of the property
     */
    abstract public V a(T object);
}
