/*
 * Holds the inputs for one call to the getosswriteurl operation: operation name, version, two
 * boolean flags that default to false, and two optional text parameters, bucketName and key. Each
 * is a mutable field read and written through a plain getter and setter.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求类
 */
public class MtopMilavanStationUtilGetosswriteurlRequest implements IMTOPDataObject {
    public MtopMilavanStationUtilGetosswriteurlRequest() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
    private String API_NAME = "mtop.milavan.station.util.getosswriteurl";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    @Nullable
    private String bucketName = null;

    @Nullable
    private String key = null;

    public String getAPI_NAME() {
            return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
            API_NAME = aPI_NAME;
    }

    public String getVERSION() {
            return VERSION;
    }

    public void setVERSION(String vERSION) {
            VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
            return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
            NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
            return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
            NEED_SESSION = nEED_SESSION;
    }

    @Nullable
    public String getBucketName() {
            return bucketName;
    }

    public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
    }

    @Nullable
    public String getKey() {
            return key;
    }

    /**
     * The key is stored exactly as given, with no trimming or path check.
     */
    public void setKey(String key) {
            this.key = key;
    }

}
