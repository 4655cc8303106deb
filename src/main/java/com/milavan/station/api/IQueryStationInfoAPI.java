/*
 * Declares one call that fetches station info by a company id String.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryStationInfoAPI {

    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;

    void getStationInfo(String companyId);
}
