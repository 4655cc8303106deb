/*
 * Holds two string constants: a business code and a parameter-error code.
 */
package com.milavan.station.ads;

public class ErrorBizConstant {
    public static final String BIZ_CODE = "EXPOSURE_BIZ";
    public static final String PARAM_ERROR = "PARAM_ERROR";

    public ErrorBizConstant() {
    }
}
