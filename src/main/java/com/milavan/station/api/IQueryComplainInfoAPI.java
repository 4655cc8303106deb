/*
 * Declares one call that looks up complaint info by mail number, user and mobile.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryComplainInfoAPI {

    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;

    void getComplainInfo(String mailNo, long userId, String mobile);
}
