/*
 * Describes one mtop call that asks for an account-center URL with the current session. It carries
 * client details such as app and SDK versions, app key, device and risk tokens, locale, site,
 * scene and extra information. Each value is a plain field with a getter and setter and no checks.
 * The caller fills in whatever the call needs and sends the object as an IMTOPDataObject.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.domain.user_center_url;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTbmpcGetSdkAccountCenterUrlWithSessionRequest implements IMTOPDataObject {
    /**
     * mtop api name
     */
    private String API_NAME = "mtop.taobao.tbmpc.getSdkAccountCenterUrlWithSession";
    /**
     * mtop api受否需要ecode
     */
    private boolean NEED_ECODE = true;
    /**
     * mtop api版本号
     */
    private String VERSION = "1.0";

    /**
     * Every string parameter starts as null and changes only through its setter, so any field the
     * caller leaves unset stays null in the request.
     */
    private String appVersion = null;

    private String sdkVersion = null;

    private String appKey = null;

    private String trustLogin = null;

    private String apdId = null;

    private String umidToken = null;

    private String locale = null;

    private String rdsInfo = null;

    /**
     * A primitive long, so unlike the strings it can never be null, and a request built without
     * setFromSite carries 0.
     */
    private long fromSite = 0L;

    private String scene = null;

    private String extraInfo = null;
    /**
     * mtop api是否需要session
     */
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getApdId() {
        return apdId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public long getFromSite() {
        return fromSite;
    }

    public String getLocale() {
        return locale;
    }

    public String getRdsInfo() {
        return rdsInfo;
    }

    public String getScene() {
        return scene;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getTrustLogin() {
        return trustLogin;
    }

    public String getUmidToken() {
        return umidToken;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * The name, version and flags are per-instance initializers, so overriding them here affects
     * only this request object.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setApdId(String apdId) {
        this.apdId = apdId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFromSite(long fromSite) {
        this.fromSite = fromSite;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setRdsInfo(String rdsInfo) {
        this.rdsInfo = rdsInfo;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTrustLogin(String trustLogin) {
        this.trustLogin = trustLogin;
    }

    public void setUmidToken(String umidToken) {
        this.umidToken = umidToken;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

}
