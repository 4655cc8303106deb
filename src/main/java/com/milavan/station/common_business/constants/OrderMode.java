/*
 * Names five order handling modes as plain constants carrying no data.
 */
package com.milavan.station.common_business.constants;

public enum OrderMode {

    NORMAL,
    NEED_CHANGE_CP_TO_WARE,
    INVALID_TO_WARE,
    INVALID_TO_MOVE,
    LIMIT_TO_MOVE;

}
