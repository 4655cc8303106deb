/*
 * Gives a serializable domain object a string id that starts null, is read through id() and is
 * replaced by setId().
 */
package com.milavan.cabinet.asm.base;

import java.io.Serializable;

public class IdentifiedDomainObject extends DomainObjectBase implements Serializable {
    private String id;

    private static final long serialVersionUID = 1L;

    protected IdentifiedDomainObject() {
        super();
    }

    public String id() {
        return this.id;
    }

    public void setId( String id ) {
        this.id = id;
    }

}
