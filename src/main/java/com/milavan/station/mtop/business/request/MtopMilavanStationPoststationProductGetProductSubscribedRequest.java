/*
 * Request data object whose API name is the community product getProductSubscribed.unit call,
 * version 1.0, needing a session but no ECODE. Its one parameter, productCodes, is a single string
 * that starts as null and is filled through a plain setter.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationProductGetProductSubscribedRequest implements IMTOPDataObject {
    // 业务名称
    private String API_NAME = "mtop.milavan.station.community.product.getProductSubscribed.unit";
    // 版本号
    private String VERSION = "1.0";
    // 是否需要ECODE
    private boolean NEED_ECODE = false;
    // 需要会话Session
    private boolean NEED_SESSION = true;
    // 参数
    private String productCodes = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getProductCodes() {
        return this.productCodes;
    }

    /**
     * Several codes travel as one string; nothing here splits, joins or checks it, so any
     * separator is up to the caller.
     */
    public void setProductCodes(String productCodes) {
        this.productCodes = productCodes;
    }
}
