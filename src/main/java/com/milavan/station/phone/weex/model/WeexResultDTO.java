/*
 * Result of a Weex call: a success flag, an error code and message, a string or JSON result, and a
 * local file path.
 */
package com.milavan.station.phone.weex.model;

import com.alibaba.fastjson.JSONObject;

public class WeexResultDTO {

    public static final int ERR_CODE_PARAMS_EMPTY = 1001;
    public static final int ERR_CODE_PARAMS_EXCEPTION = 1002;

    public boolean success;
    public int errCode;
    public String errMsg;
    public String result;
    public JSONObject resultJSONObject;
    public String localFilePath;
}
