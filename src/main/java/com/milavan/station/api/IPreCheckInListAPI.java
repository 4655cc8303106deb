/*
 * Declares one paged query of a station's pre-check-in list.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IPreCheckInListAPI {
    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;
    /**
     * pageNum and pageSize are primitive ints, so a page must always be given.
     */
    void queryPreCheckInList(long stationId, int pageNum, int pageSize);
}
