package com.milavan.station.mtop.api.impl.mtop.param;

/**
 * Search criteria of a station order search; unset criteria stay null and are not sent.
 */
public class StationOrderSearchReq {
}
