package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a shelf num request; unset fields stay null.
 */
public class ShelfNumEvent extends MtopResultEvent {
    private String message;

    public ShelfNumEvent(boolean success, String message) {
        super(success, null);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
