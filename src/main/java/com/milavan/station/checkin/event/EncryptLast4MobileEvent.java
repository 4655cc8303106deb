/*
 * Carries one string in a public field, set by the constructor.
 */
package com.milavan.station.checkin.event;

public class EncryptLast4MobileEvent {

    public String encryptLast4Mobile;

    public EncryptLast4MobileEvent(String encryptLast4Mobile) {
        this.encryptLast4Mobile = encryptLast4Mobile;
    }
}
