/*
 * Declares one call that counts orders for a station code in the given status String.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryMultiOrderCountByStatusAPI {
    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;
    void queryMultiOrderCountByStatus(String status, String stationCode);
}
