/*
 * Plain MTOP result with success and block flags, a code, a message, an operation key and a
 * fastjson object of extra data.
 */
package com.milavan.station.mtop.business.datamodel;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SignUpByMailNoDTO implements IMTOPDataObject {
    public String code;
    public JSONObject extendInfo;
    public boolean isBlock;
    public String message;
    public String operationKey;
    public boolean success;
}
