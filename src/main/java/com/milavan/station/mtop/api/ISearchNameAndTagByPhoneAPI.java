package com.milavan.station.mtop.api;

/**
 * The requests of SearchNameAndTagByPhoneAPI; results come back on the event bus.
 */
public interface ISearchNameAndTagByPhoneAPI {
    void questNameAndTagByPhone(String mobile, boolean needCheckUserTag, int collectOrderType, String encryptedMobileKey, String sourceFrom, String mailNo, String companyCode, int operateType);
}
