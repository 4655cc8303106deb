/*
 * Declares one call that fetches the detail of one complaint.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryComplainDetailAPI {

    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;

    /**
     * pickComplaint is a plain flag passed through to the query.
     */
    void getComplainDetail(long complainId, boolean pickComplaint);
}
