/*
 * Declares one call that writes a config value for a station under a key.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IUpdateStationConfigAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    /**
     * All three arguments are Strings, so a value of any other type must be turned into text
     * first.
     */
    void updateStationConfigByKey(String stationCode, String configKey, String configValue);

}
