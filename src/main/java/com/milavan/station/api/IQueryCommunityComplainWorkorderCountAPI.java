/*
 * Declares one call that counts complaint work orders for a station code.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryCommunityComplainWorkorderCountAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    void getWorkorderCount(String stationCode);
}
