/*
 * Declares one call that searches a station's phone numbers by mobile, name or express number.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface ISearchPhoneListAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;

    /**
     * stationCode is a long here, unlike the String station codes elsewhere.
     */
    void searchPhoenByString(long stationCode, String smMobile, String smCustName, String kuaidiNum);
}
