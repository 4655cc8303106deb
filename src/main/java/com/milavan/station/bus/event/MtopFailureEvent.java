package com.milavan.station.bus.event;

/**
 * A failed mtop request as the newer request layer sees it. The shared listener posts an
 * {@link com.milavan.station.model.event.MtopErrorEvent}, which is one, so subscribers of
 * this type hear every failure and pick out their own by request type.
 */
public interface MtopFailureEvent {

    int getRequestType();

    String getErrorCode();

    String getErrorMessage();

    String getErrorDescription();
}
