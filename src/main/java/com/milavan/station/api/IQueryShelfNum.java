/*
 * Declares one call that fetches the shelf code for a station code.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryShelfNum {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    void getShelfCode(String stationCode);
}
