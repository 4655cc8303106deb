package com.milavan.cnloginsdk.network.responseData;

/**
 * CnCheckHealthyCodeInfo of the employee login SDK.
 */
public class CnCheckHealthyCodeInfo {
}
