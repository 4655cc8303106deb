/*
 * Adds an optimistic version number to an entity: setConcurrencyVersion accepts only the value
 * already stored, and any other value throws IllegalStateException.
 */
package com.milavan.cabinet.asm.base;

public class ConcurrencySafeEntity extends Entity {
    private int concurrencyVersion;
    private static final long serialVersionUID = 1L;

    protected ConcurrencySafeEntity() {
        super();
    }

    public int concurrencyVersion() {
        return this.concurrencyVersion;
    }

    public void setConcurrencyVersion( int concurrencyVersion ) {
        // Checking first means a rejected version never overwrites the field.
        this.failWhenConcurrencyViolation( concurrencyVersion );
        this.concurrencyVersion = concurrencyVersion;
    }

    public void failWhenConcurrencyViolation( int aVersion ) {
        if( aVersion != this.concurrencyVersion() ) {
            throw new IllegalStateException( "Concurrency Violation: Stale data detected. Entity was already modified." );
        }
    }

}
