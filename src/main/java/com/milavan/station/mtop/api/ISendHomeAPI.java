/*
 * Declares sign-up requests: adding and deleting sign-up labels, checking a station white list,
 * listing sign-up types, and confirming a sign-up in three forms.
 */
package com.milavan.station.mtop.api;

import java.util.List;
import java.util.Map;

/**
 * The requests of SendHomeAPI; results come back on the event bus.
 */
public interface ISendHomeAPI {
    void addSignUpLabel(String labelDesc, String sourceFrom);

    void checkWhiteStationList(String sourceFrom);

    /**
     * Photos go as a String array of keys and orders as one stationOrderCodes string.
     */
    void confirmSignUp(String stationOrderCodes, String pickUpMethod, String[] picKeys, String pickUpDesc, String collectInformation, String sourceFrom);

    /**
     * ID card photos go as a String-to-String map, other photos as an array.
     */
    void confirmSignUpByInstanceIdList(String id, String signType, String[] photoList, String remark, Map<String, String> scanIdCardPhotoList, String collectInformation, String sourceFrom, String estateId, String buildingId, String unitId, String houseNumber);

    /**
     * Photos and ID cards go as Lists here, with a long expressPrice.
     */
    void confirmSignUpCommon(String mailNo, String taskId, String orderCode, String signType, List<String> photoList, String remark, List<String> idCardList, String collectInformation, String signChannel, long expressPrice, String estateId, String buildingId, String unitId, String houseNumber);

    void delSignUpLabel(String labelId, String sourceFrom);

    void getSignUpType(String sourceFrom);
}
