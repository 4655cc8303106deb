/*
 * Adapts an IParamsSetter to BaseMtopRequest by forwarding each request-parameter getter the base
 * class asks for to the setter, so one request class can serve any API. The cache flag and header
 * provider go straight to the base constructor.
 */
package com.milavan.station.phone.weex.module.mtop;

import androidx.annotation.NonNull;

import app.util.BaseMtopRequest;
import com.dalsania.milavan.request.core.RequestHeaderProvider;

public class UAVMtopRequest extends BaseMtopRequest {


    /**
     * Set once in the constructor and consulted on every getter call, so a setter that computes
     * its values is queried each time.
     */
    private final IParamsSetter mParamsSetter;

    public UAVMtopRequest(boolean isCache, @NonNull RequestHeaderProvider headerHandler, @NonNull IParamsSetter mParamsSetter) {
        super(isCache, headerHandler);
        this.mParamsSetter = mParamsSetter;
    }

    @Override
    protected String getApiName() {
        return mParamsSetter.getApiName();
    }

    @Override
    protected String getApiVersion() {
        return mParamsSetter.getApiVersion();
    }

    @Override
    protected String getJsonType() {
        return mParamsSetter.getJsonType();
    }

    @Override
    protected boolean getNeedEcode() {
        return mParamsSetter.getNeedEcode();
    }

    @Override
    protected boolean getNeedSession() {
        return mParamsSetter.getNeedSession();
    }

    @Override
    protected Class<?> getResponseClazz() {
        return mParamsSetter.getResponseClazz();
    }
}
