/*
 * Carries one shelf code string in a public field that the constructor sets.
 */
package com.milavan.station.checkin.event;

public class ShelfCodeAutoFillEvent {

    public String shelfCode;

    public ShelfCodeAutoFillEvent(String shelfCode) {
        this.shelfCode = shelfCode;
    }

}
