package com.milavan.station.bus.event;

/**
 * A failed API request, keyed by the request type it was sent with. Posted as an
 * {@link com.milavan.station.model.event.MtopErrorEvent}, which is one.
 */
public interface ApiErrorEvent {

    int getRequestType();

    String getErrorMessage();
}
