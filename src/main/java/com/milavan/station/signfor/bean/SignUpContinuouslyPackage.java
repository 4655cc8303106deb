/*
 * Serializable record of one package in a continuous sign-for flow: mail number, local and
 * uploaded image references, pick-up method, recipient details, a processing status with failure
 * code and reason, and free-form extension data held as a fastjson JSONObject.
 */
package com.milavan.station.signfor.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SignUpContinuouslyPackage implements Serializable {
    /**
     * String values meant for the status field below.
     */
    public static final String STATUS_WAIT = "wait";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_DELETE = "delete";
    public int id;
    public String time;
    public String mailNo;
    public String[] localImageList;
    public String[] localScanImageList;
    public String[] scanOssKeys;
    public String[] picKeys;
    public String pickUpMethodCode;
    public String pickUpMethod;
    public boolean pickUpMethodCustom;
    public String instanceId;
    public boolean canDisplaySameUser;
    public String collectInformation;
    public String userName;
    public String mobile;
    public String receiverPhone;
    public String familyId;
    /**
     * Defaults to STATUS_WAIT, so a newly created package is in the waiting state until status is
     * set to one of the other constants.
     */
    public String status = STATUS_WAIT;
    public long timestamp;
    public String failReason;
    public String failCode;
    public String feature;
    public JSONObject extendInfo;
    public String sourceFrom;
    public String bizStatus;
}
