package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a location menus request; unset fields stay null.
 */
public class LocationMenusEvent {
    private String menus;
    private Object errorMessage;
    private boolean success;

    public LocationMenusEvent(boolean success, Object errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public LocationMenusEvent setMenus(String menus) {
        this.menus = menus;
        return this;
    }

    public LocationMenusEvent setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMenus() {
        return menus;
    }

    /**
     * The error message as text, or null when none was set.
     */
    public String getMessage() {
        return errorMessage == null ? null : errorMessage.toString();
    }
}
