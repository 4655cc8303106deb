/*
 * Declares one call that sends back a batch of pre-check-in records for a station.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IBatchSendBackForPreCheckInAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    /**
     * The ids come packed in one String; operatorId and stationId are Strings too.
     */
    void batchSendBackForPreCheckIn(String preCheckInIdList, String operatorId, String stationId);
}
