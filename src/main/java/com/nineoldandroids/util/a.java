package com.nineoldandroids.util;

import com.taobao.verify.Verifier;

/**
 * A property whose values are floats.
 */
abstract public class a<T> extends c<T, Float> {

    /**
     * The value type is fixed to Float, so only the property name is passed in.
     */
    public a(String name) {
        super(Float.class, name);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * A type-specific variant of {@link c#a(Object, Object)} for fields of type
     * <code>float</code>.
     */
    abstract public void a(T object, float value);

    /**
     * Unboxes and forwards to the float setter; a null value throws NullPointerException during
     * unboxing.
     */
    @Override
    final public void a(T object, Float value) {
        a(object,value.floatValue());
    }
}
