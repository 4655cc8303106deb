/*
 * Declares two overloads that save a package's storage record; neither returns a value.
 */
package com.milavan.station.mtop.api;

/**
 * The requests of CommonSaveStorageInfoAPI; results come back on the event bus.
 */
public interface ICommonSaveStorageInfoAPI {
    /**
     * Adjacent parameters often share a type (runs of Strings; long orgCode, cel, supportPickNum),
     * so swapped arguments still compile.
     */
    void saveStorageInfo(String mailNo, String fullName, String mobile, long orgCode, String companyName, String companyCode, String mobileEncrypt, int type, long cel, long supportPickNum, String sourceFrom, String fetchType, String checkSum, String countrySmsExt, int homeServiceType, String tokenCode, int addrWay, boolean checkMobileConflict, boolean sendOutInteract);

    /**
     * Keeps the first overload's order, inserts companyNO after companyName, and appends
     * operateType, mobileExt, the building fields, orderSourceType and picKeys.
     */
    void saveStorageInfo(String mailNo, String fullName, String mobile, long orgCode, String companyName, String companyNO, String companyCode, String mobileEncrypt, int type, long cel, long supportPickNum, String sourceFrom, String fetchType, String checkSum, String countrySmsExt, int homeServiceType, String tokenCode, int addrWay, boolean checkMobileConflict, boolean sendOutInteract, int operateType, String mobileExt, String buildingName, String buildingId, int orderSourceType, String picKeys);
}
