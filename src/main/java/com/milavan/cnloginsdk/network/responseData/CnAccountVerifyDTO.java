package com.milavan.cnloginsdk.network.responseData;

/**
 * CnAccountVerifyDTO of the employee login SDK.
 */
public class CnAccountVerifyDTO {
}
