/*
 * Declares one paged query of complaint work orders for a station and user.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IComplainWorkorderListAPI {

    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;

    /**
     * status and keyWord are Strings and can be null, while pageNumber and pageSize are ints and
     * cannot.
     */
    void queryComplainWorkorderList(long stationId, long userId, String status, String keyWord,
                                    int pageNumber, int pageSize);
}
