/*
 * Event carrying one int beside PhenixEvent's ticket and tag; getValue returns zero until setValue
 * stores a catalog.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.ImageTicket;

/**
 * We can get catalog from {@link #getValue()}
 */
public class CatalogEvent extends PhenixEvent {
    int value;

    public CatalogEvent(ImageTicket request) {
        super(request);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
