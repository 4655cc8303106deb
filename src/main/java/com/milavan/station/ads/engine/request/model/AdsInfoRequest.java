/*
 * Carries the parameters of one ad request in public mutable fields; AdMtopListener reads useAdx
 * and senceId for logs and monitoring, and adPlaceId as the local cache key.
 */
package com.milavan.station.ads.engine.request.model;

import java.util.Map;

public class AdsInfoRequest {

    public static final String PID_GPY = "1004";
    public static final String PID_GPY_IDLE = "1005";
    public static final String PID_TICKET = "1003";
    public boolean useAdx;

    public String adPlaceId;
    public String mediumId = null;
    public String senceId;
    public int userIdType;
    public String userInfoId;
    public Map<String, Object> extInfoMap;
    public String pidId; // "1003" 取票码

}
