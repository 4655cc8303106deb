/*
 * Declares one call that stores a batch of pre-check-in records for a station.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IBatchSaveStorageForPreCheckInAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    /**
     * The batch arrives as one String rather than a collection, so caller and implementation must
     * agree on its format.
     */
    void batchSaveStorageForPreCheckIn(String preCheckInList, String operatorId, String stationId );
}
