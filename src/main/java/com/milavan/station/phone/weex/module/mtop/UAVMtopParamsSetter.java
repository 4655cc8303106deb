/*
 * Fixed request settings for a single API. The name is the only part that varies; version "1.0",
 * original-JSON responses, ecode and session are constant, and no response class is given.
 */
package com.milavan.station.phone.weex.module.mtop;

import androidx.annotation.NonNull;

import mtopsdk.mtop.domain.JsonTypeEnum;

public class UAVMtopParamsSetter implements IParamsSetter {

    private final String apiName;

    /**
     * The name is kept as given, with no resolving or checks.
     */
    public UAVMtopParamsSetter(@NonNull String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public String getJsonType() {
        return JsonTypeEnum.ORIGINALJSON.getJsonType();
    }

    @Override
    public boolean getNeedEcode() {
        return true;
    }

    @Override
    public boolean getNeedSession() {
        return true;
    }

    @Override
    public Class<?> getResponseClazz() {
        return null;
    }
}
