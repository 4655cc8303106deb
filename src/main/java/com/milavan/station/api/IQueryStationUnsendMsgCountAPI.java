/*
 * Declares one call that counts a station's unsent messages; stationId is boxed.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryStationUnsendMsgCountAPI {
    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;
    void queryStationUnsendMessage(Long stationId);
}
