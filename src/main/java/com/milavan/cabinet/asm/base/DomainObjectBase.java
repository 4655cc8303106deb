package com.milavan.cabinet.asm.base;

import java.io.Serializable;

/**
 * Root of the ASM domain objects.
 */
public class DomainObjectBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public DomainObjectBase() {
        super();
    }

    /** Throws IllegalStateException with the message when the two values differ. */
    protected void assertArgumentEquals(Object anObject1, Object anObject2, String aMessage) {
        if (anObject1 == null ? anObject2 != null : !anObject1.equals(anObject2)) {
            throw new IllegalStateException(aMessage);
        }
    }
}
