/*
 * Per-operation result with code, message, operationKey, a success value held as a String, and an
 * extendInfo map of String pairs.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickOutDeliveryDTO implements IMTOPDataObject {
    public String code;
    public HashMap<String, String> extendInfo;
    public String message;
    public String operationKey;
    public String success;
}
