/*
 * Declares one call that lists the couriers of an office for a station.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryCompanyCourierAPI {

    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;

    /**
     * Takes a secretKey and a randomCode beside the ids; every id is a primitive long.
     */
    void getCourierList(long officeId,
                        String secretKey,
                        long randomCode,
                        long stationId);
}
