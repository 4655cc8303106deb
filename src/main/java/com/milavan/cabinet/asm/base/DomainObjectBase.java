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
}
