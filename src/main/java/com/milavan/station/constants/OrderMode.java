package com.milavan.station.constants;

/**
 * There are no explicit codes, so any stored ordinal shifts if the constants are reordered.
 */
public enum OrderMode {
    // 正常工单
    NORMAL,

    // 需要转仓
    NEED_CHANGE_CP_TO_WARE,

    // 无效转库
    INVALID_TO_WARE,

    // 无效转调拨
    INVALID_TO_MOVE,

    // 限时转调拨
    LIMIT_TO_MOVE

}
