/*
 * Plain entity base that adds only a public constructor over IdentifiedDomainObject.
 */
package com.milavan.cabinet.asm.base;

public class Entity extends IdentifiedDomainObject {
    public Entity() {
        super();
    }
}
