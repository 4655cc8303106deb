/*
 * Declares one call that queries company info; both of its parameters are Strings.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryCompanyInfoAPI {

    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;

    void getCompanyInfo(String random, String stationId);
}
