/*
 * Holds the settings that every request data class inherits: an API name, a version defaulting to
 * 1.0, and ecode and session flags that start false.
 */
package com.milavan.cnloginsdk.network.requestData;

/**
 * 菜鸟业务基础数据 所有数据都继承这个基本数据
 */
public class MtopCNBaseData {
    /**
     * Has no default; subclasses declare their own API_NAME field, which hides this one, so the
     * getter and setter here read and write only this field.
     */
    public String API_NAME;
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String api_name) {
        this.API_NAME = api_name;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        this.NEED_ECODE = need_ecode;
    }

    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }
}
