/*
 * A request data object for the update check. It carries the API name and version with two flags,
 * and the app and device fields the query is built from. Every field has a plain getter and setter
 * and nothing is checked, so a caller sets what applies before sending. Unset strings stay null
 * and netStatus stays 0.
 */
package com.milavan.station.update;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the update service whether a newer build of the app (group, name = ttid, version) is there
 * for this device and network (netStatus 10 on Wi-Fi, 1 otherwise).
 */
public class MtopAtlasGetBaseUpdateListRequest implements IMTOPDataObject {

    /**
     * API_NAME and VERSION are mutable instance fields, not constants, so a caller may change them
     * per request. The defaults name mtop.atlas.getBaseUpdateList at version 1.0.
     */
    private String API_NAME = "mtop.atlas.getBaseUpdateList";

    private String VERSION = "1.0";

    /**
     * Both flags start false, and only setNEED_ECODE and setNEED_SESSION change them.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String version = null;

    /**
     * A long that starts at 0. Callers are expected to set 10 or 1, so a request still carrying 0
     * had no network status set.
     */
    private long netStatus = 0;

    /**
     * The class comment has callers put the ttid here, not a display name.
     */
    private String name = null;

    private String md5 = null;

    private String group = null;

    private String brand = null;

    private String model = null;

    private String city = null;

    /**
     * Kept as a String, so the caller picks whether it holds a release name or an SDK number.
     */
    private String androidVersion = null;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(long netStatus) {
        this.netStatus = netStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }
}
