package com.milavan.cnloginsdk.network.responseData;

/**
 * CnAccountBindInfoDTO of the employee login SDK.
 */
public class CnAccountBindInfoDTO {
}
