package com.milavan.cnloginsdk.network.responseData;

/**
 * CnVerifyResult of the employee login SDK.
 */
public class CnVerifyResult {
}
