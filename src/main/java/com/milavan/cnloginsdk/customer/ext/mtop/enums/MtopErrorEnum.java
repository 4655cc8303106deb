/*
 * Pairs each Mtop-layer error with a code and a message, which callers read through
 * ErrorInterface.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.enums;

import com.milavan.cnloginsdk.customer.x.enums.ErrorInterface;

/**
 * Errors of the Mtop layer of the member services.
 */
public enum MtopErrorEnum implements ErrorInterface {
    /**
     * The only constant; its code string is what getErrorCode returns for callers to match on.
     */
    PARSE_MTOP_DATA_ERROR("CNM_LOCAL_ERROR_PARSE_MTOP_DATA", "数据解析失败");

    private final String errorCode;
    private final String errorMessage;

    MtopErrorEnum(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
