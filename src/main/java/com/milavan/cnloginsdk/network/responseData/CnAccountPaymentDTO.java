package com.milavan.cnloginsdk.network.responseData;

/**
 * CnAccountPaymentDTO of the employee login SDK.
 */
public class CnAccountPaymentDTO {
}
