/*
 * Declares one call that fetches a user's tag by phone, company code and couriers.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryUserTagAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;

    /**
     * secret is an int and rand a long, passed beside the phone; couriers is a single String.
     */
    void getUserTag(String personTel,
                    int secret,
                    String companyCode,
                    long rand,
                    String couriers );
}
