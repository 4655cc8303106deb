/*
 * Location-aware request whose API method name comes from the caller. tipMethod is marked
 * NonHttpParam, so it is not sent itself, and the response parses into DataEntity.
 */
package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.NonHttpParam;

public class TipParam extends ApiLocationParam<DataEntity> {
    @NonHttpParam
    private final String tipMethod;

    public TipParam(String tipMethod) {
        this.tipMethod = tipMethod;
    }

    @Override
    public String methodName() {
        return tipMethod;
    }

    @Override
    public String toString() {
        return "TipParam{" +
                "tipMethod='" + tipMethod + '\'' +
                "} " + super.toString();
    }
}
