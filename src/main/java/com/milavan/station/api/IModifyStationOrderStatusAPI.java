/*
 * Declares one call that sets the status of a station order found by its order code.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IModifyStationOrderStatusAPI {

    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;

    /**
     * The ids and the status are boxed, so null passes at compile time.
     */
    void modifyStationOrderStatusByStaOrderCode(Long stationId, Long userId, String staOrderCode, Integer status);
}
