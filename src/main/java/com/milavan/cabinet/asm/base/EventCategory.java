/*
 * Classifies events by source, each carrying an integer code from 0 to 19 in declaration order, so
 * the code equals ordinal(); UNKNOWN holds the last code.
 */
package com.milavan.cabinet.asm.base;

public enum EventCategory {

    NORMAL( 0 ),
    BUSINESS( 1 ),
    PROGRAM( 2 ),
    TIMEOUT( 3 ),
    UI( 4 ),
    HARDWARE( 5 ),
    NETWORK( 6 ),
    DATABASE( 7 ),
    FILE( 8 ),
    CONFIG( 9 ),
    ANR( 10 ),
    THREAD( 11 ),
    RESOURCE( 12 ),
    SYSTEM( 13 ),
    UI_ANR( 14 ),
    SERVER( 15 ),
    MQTT(16),
    JAR(17),
    INIT(18),
    UNKNOWN( 19 );

    int code;

    EventCategory( int code ) {
        this.code = code;
    }

	public int getCode() {
		return code;
	}
}
