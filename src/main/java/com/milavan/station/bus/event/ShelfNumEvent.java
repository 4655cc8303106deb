package com.milavan.station.bus.event;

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
