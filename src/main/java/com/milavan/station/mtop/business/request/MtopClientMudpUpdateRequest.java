/*
 * Carries the parameters of the mtop.client.mudp.update call as a mutable object: the API name and
 * version, two request flags, and a set of device, app and patch fields, each reached through its
 * own getter and setter. A caller fills the fields it needs and leaves the rest at their defaults,
 * which are null for strings, 0 for longs and false for booleans. Setters store their argument
 * unchanged with no checks, so a null or empty string passed to a setter replaces the earlier
 * value. API_NAME and VERSION are not final and have setters, so the same object can be pointed at
 * another API or version after construction.
 */
package com.milavan.station.mtop.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopClientMudpUpdateRequest implements IMTOPDataObject {

    /**
     * Mutable here, unlike the final API_NAME in the collect query classes of this package;
     * setAPI_NAME overwrites it, and getAPI_NAME returns whatever was last set.
     */
    private String API_NAME = "mtop.client.mudp.update";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    @Nullable
    private String appVersion = null;

    @Nullable
    private String city = null;

    @Nullable
    private String updateTypes = null;

    @Nullable
    private String locale = null;

    /**
     * arg1 to arg10 are declared out of numeric order, but each has its own getter and setter and
     * no field depends on another, so the order has no effect.
     */
    @Nullable
    private String arg7 = null;

    @Nullable
    private String arg6 = null;

    @Nullable
    private String arg9 = null;

    @Nullable
    private String arg8 = null;

    private boolean joinBeta = false;

    @Nullable
    private String sysOsVersion = null;

    @Nullable
    private String model = null;

    @Nullable
    private String brand = null;

    /**
     * apiLevel, netStatus and patchVersion are primitive longs starting at 0, so a request built
     * without their setters holds 0 for each rather than an absent value.
     */
    private long apiLevel = 0;

    @Nullable
    private String identifier = null;

    private long netStatus = 0;

    @Nullable
    private String arg3 = null;

    @Nullable
    private String arg2 = null;

    @Nullable
    private String arg5 = null;

    @Nullable
    private String arg4 = null;

    private long patchVersion = 0;

    @Nullable
    private String arg1 = null;

    @Nullable
    private String md5Sum = null;

    @Nullable
    private String arg10 = null;

    private boolean jailBreak = false;

    @Nullable
    private String adhocUserId = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	@Nullable
	public String getAdhocUserId() {
		return adhocUserId;
	}

	public long getApiLevel() {
		return apiLevel;
	}

	@Nullable
	public String getAppVersion() {
		return appVersion;
	}

	@Nullable
	public String getArg1() {
		return arg1;
	}

	@Nullable
	public String getArg10() {
		return arg10;
	}

	@Nullable
	public String getArg2() {
		return arg2;
	}

	@Nullable
	public String getArg3() {
		return arg3;
	}

	@Nullable
	public String getArg4() {
		return arg4;
	}

	@Nullable
	public String getArg5() {
		return arg5;
	}

	@Nullable
	public String getArg6() {
		return arg6;
	}

	@Nullable
	public String getArg7() {
		return arg7;
	}

	@Nullable
	public String getArg8() {
		return arg8;
	}

	@Nullable
	public String getArg9() {
		return arg9;
	}

	@Nullable
	public String getBrand() {
		return brand;
	}

	@Nullable
	public String getCity() {
		return city;
	}

	@Nullable
	public String getIdentifier() {
		return identifier;
	}

	@Nullable
	public String getLocale() {
		return locale;
	}

	@Nullable
	public String getMd5Sum() {
		return md5Sum;
	}

	@Nullable
	public String getModel() {
		return model;
	}

	public long getNetStatus() {
		return netStatus;
	}

	public long getPatchVersion() {
		return patchVersion;
	}

	@Nullable
	public String getSysOsVersion() {
		return sysOsVersion;
	}

	@Nullable
	public String getUpdateTypes() {
		return updateTypes;
	}

	public String getVERSION() {
		return VERSION;
	}

	/**
	 * Boolean fields are read through is-prefixed getters, so jailBreak and joinBeta come back
	 * through isJailBreak and isJoinBeta.
	 */
	public boolean isJailBreak() {
		return jailBreak;
	}

	public boolean isJoinBeta() {
		return joinBeta;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	/**
	 * The parameter differs from the field only by case, so the assignment needs no this prefix.
	 * setNEED_ECODE, setNEED_SESSION and setVERSION follow the same pattern, and none of the
	 * setters checks its argument.
	 */
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setAdhocUserId(String adhocUserId) {
		this.adhocUserId = adhocUserId;
	}

	public void setApiLevel(long apiLevel) {
		this.apiLevel = apiLevel;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public void setArg10(String arg10) {
		this.arg10 = arg10;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}

	public void setArg3(String arg3) {
		this.arg3 = arg3;
	}

	public void setArg4(String arg4) {
		this.arg4 = arg4;
	}

	public void setArg5(String arg5) {
		this.arg5 = arg5;
	}

	public void setArg6(String arg6) {
		this.arg6 = arg6;
	}

	public void setArg7(String arg7) {
		this.arg7 = arg7;
	}

	public void setArg8(String arg8) {
		this.arg8 = arg8;
	}

	public void setArg9(String arg9) {
		this.arg9 = arg9;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setJailBreak(boolean jailBreak) {
		this.jailBreak = jailBreak;
	}

	public void setJoinBeta(boolean joinBeta) {
		this.joinBeta = joinBeta;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setMd5Sum(String md5Sum) {
		this.md5Sum = md5Sum;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setNetStatus(long netStatus) {
		this.netStatus = netStatus;
	}

	public void setPatchVersion(long patchVersion) {
		this.patchVersion = patchVersion;
	}

	public void setSysOsVersion(String sysOsVersion) {
		this.sysOsVersion = sysOsVersion;
	}

	public void setUpdateTypes(String updateTypes) {
		this.updateTypes = updateTypes;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
}
