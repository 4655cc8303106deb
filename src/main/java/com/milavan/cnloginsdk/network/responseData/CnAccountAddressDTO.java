package com.milavan.cnloginsdk.network.responseData;

/**
 * CnAccountAddressDTO of the employee login SDK.
 */
public class CnAccountAddressDTO {
}
