package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a shelf num request; on success the message is the shelf code.
 */
public class ShelfNumEvent extends MtopResultEvent {
    private String message;

    public ShelfNumEvent(boolean success, String message) {
        super(success, message);
        this.message = message;
    }

    /** On success the shelf code. */
    @Override
    public String getData() {
        return (String) super.getData();
    }

    public String getMessage() {
        return message;
    }
}
