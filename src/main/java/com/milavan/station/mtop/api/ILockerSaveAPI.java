package com.milavan.station.mtop.api;

/**
 * The requests of LockerSaveAPI; results come back on the event bus as LockerSaveResult.
 */
public interface ILockerSaveAPI {
    void dispatchSave(String mailNo, long selectedOperation, String companyId, String companyName, String companyCode,
                      String mobile, String recName, String expressId, int deliveryService,
                      String areaId, String areaName, boolean canModifyDispatch, String encryptKey, String sourceFrom,
                      String resId, boolean deliveryAllowance, String deviceToken);
}
