/*
 * Declares one call that lists express companies for a station, given a random code.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryCompanyExpressAPI {
    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;

    void getExpressList(long randomCode, long stationId);
}
