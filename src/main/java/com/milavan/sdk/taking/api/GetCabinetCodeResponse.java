package com.milavan.sdk.taking.api;

/**
 * Answer to a request for the code that reopens a cabinet door: the status, its description and,
 * when granted, the code.
 */
public class GetCabinetCodeResponse {
    public int statusCode;
    public String statusDesc;
    public String cabinetCode;
}
