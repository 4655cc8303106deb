/*
 * Error bean with a code and a reason; decode fills field 1 into code and field 2 into reason.
 */
package com.selrovel.idl.service;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Bean：错误结果
 */
public final class ResultError implements Marshal {
    /** 错误号 */
    @FieldId(1)
    public String code = null;

    /** 错误原因 */
    @FieldId(2)
    public String reason = null;

    public ResultError() {
    }

    public ResultError(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    /**
     * 解码
     * @param fieldId 域ID
     * @param value 域值
     */
    @Override
    public void decode(int fieldId, Object value) {
        // Unknown field ids are ignored, and a non-String value throws ClassCastException.
        switch (fieldId) {
            case 1: // 错误号
                code = (String) value;
                break;
            case 2: // 错误原因
                reason = (String) value;
                break;
            default:
                break;
        }
    }
}
