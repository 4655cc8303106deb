/*
 * Lists recovery approaches for an event, each paired with a fixed integer code from 0 to 3.
 */
package com.milavan.cabinet.asm.base;

public enum EventApproach {
    NO_APPROACH( 0 ),
    SYSTEM_RESTART( 1 ),
    APPLICATION_RESTART( 2 ),
    VERSION_ROLLBACK( 3 );
    int code;
    EventApproach( int code ){
        this.code = code;
    }
    public int getCode(){
        return code;
    }
}
