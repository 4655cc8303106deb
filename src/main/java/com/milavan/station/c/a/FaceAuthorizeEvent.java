package com.milavan.station.c.a;

/**
 * Posted when the face verification protocol screen closes after the user agreed: whether the
 * agreement went through and whether face verification may now be used.
 */
public class FaceAuthorizeEvent {
    private final boolean success;
    private final boolean agreed;

    public FaceAuthorizeEvent(boolean success, boolean agreed) {
        this.success = success;
        this.agreed = agreed;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isAgreed() {
        return agreed;
    }
}
