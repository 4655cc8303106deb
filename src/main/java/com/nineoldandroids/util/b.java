package com.nineoldandroids.util;

import com.taobao.verify.Verifier;

/**
 * A property whose values are integers.
 */
abstract public class b<T> extends c<T, Integer> {

    /**
     * The value type is fixed to Integer, so only the property name is passed in.
     */
    public b(String name) {
        super(Integer.class, name);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * A type-specific variant of {@link c#a(Object, Object)} for fields of type
     * <code>int</code>.
     */
    abstract public void a(T object, int value);

    /**
     * Unboxes and forwards to the int setter; a null value throws NullPointerException during
     * unboxing.
     */
    @Override
    final public void a(T object, Integer value) {
        a(object,value.intValue());
    }
}
