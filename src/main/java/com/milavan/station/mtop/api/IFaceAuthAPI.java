package com.milavan.station.mtop.api;

/**
 * Face verification protocol status of a user (by user id or CN account id).
 */
public interface IFaceAuthAPI {
    void queryFaceUseStatus(String userIndex);

    /**
     * Records that the user agreed to the protocol.
     */
    void updateFaceUseStatus(String userIndex);
}
