package com.milavan.station.phone.weex.module.mtop;

/** What one Mtop request is: api, version, json type, signing and session, response class. */
public interface IParamsSetter {
    String getApiName();

    String getApiVersion();

    String getJsonType();

    boolean getNeedEcode();

    boolean getNeedSession();

    Class<?> getResponseClazz();
}
