/*
 * Declares a pre-check-in list query with the same signature as IPreCheckInListAPI.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IPreCheckInListNumAPI {
    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;
    /**
     * A class that implements both interfaces satisfies both with one method.
     */
    void queryPreCheckInList(long stationId, int pageNum, int pageSize);

}
