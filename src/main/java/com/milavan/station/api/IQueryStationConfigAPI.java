/*
 * Declares named config keys and one call that reads a station's config value for a key.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IQueryStationConfigAPI {

    /**
     * The string value, not the field name, is what a caller passes as configKey.
     */
    String UNIFIED_SEND_MESSAGE = "unifiedSendMessage";

    String INTO_LIB_WAY = "intoLibWay";

    String MOVE_ORDER_WAY = "moverOrderWay";

    String SHELF_CODE_SET = "shelfSet";


    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;
    void queryStationConfigByKey(String stationCode, String configKey);
}
