/*
 * Declares one call that checks an express tag for a company.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface ICheckExpressTagAPI {

    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;

    /**
     * Both ids are primitive long, so null cannot be passed.
     */
    void checkExpressTag(long companyId, long expressCode);
}
