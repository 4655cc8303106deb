/*
 * Declares one call, taking no arguments, that loads main page data.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryMainPageDataAPI {
    Class _inject_field__= Boolean.TRUE? String.class:  Verifier.class;
    void getMainPageData();
}
