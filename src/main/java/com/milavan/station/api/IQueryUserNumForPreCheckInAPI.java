/*
 * Declares one call that looks up a user number for pre-check-in from a pickup code and an image
 * URL.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryUserNumForPreCheckInAPI {
    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;
    void queryUserNumForPreCheckInAPI(String stationId, String pickupCode, String imgUrl);


}
