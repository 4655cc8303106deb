package com.milavan.cnloginsdk.model;

/**
 * Where a real-person verification failure came from: the SDK itself, the member server, or the
 * verification service.
 */
public enum CnmRpAuthErrorType {
    FROM_SDK("FROM_SDK"),
    FROM_CN_MEMBER("FROM_CN_MEMBER"),
    FROM_CRO("FROM_CRO");

    public final String errorType;

    CnmRpAuthErrorType(String errorType) {
        this.errorType = errorType;
    }
}
