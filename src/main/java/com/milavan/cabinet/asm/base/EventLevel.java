/*
 * Severity levels whose codes run from 5 (URGENT) down to 1 (TINY), the reverse of declaration
 * order.
 */
package com.milavan.cabinet.asm.base;

public enum EventLevel {
    URGENT( 5 ),
    SERIOUS( 4 ),
    GENERAL( 3 ),
    MINOR( 2 ),
    TINY( 1 );
    int code;
    EventLevel( int code ){
        this.code = code;
    }
    public int getCode(){
        return code;
    }
}
