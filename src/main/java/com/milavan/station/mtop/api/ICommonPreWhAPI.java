/*
 * Declares void station calls around package check-in. They cover user check-in, returning a
 * check-in with an error code, contact lookups, virtual-number handling and a smart call, each
 * keyed by mail number, mobile or station.
 */
package com.milavan.station.mtop.api;

public interface ICommonPreWhAPI {
    /**
     * @param mailNo      货件
     * @param stationId   站点ID
     */
    void stationCheckInByUser(int accessChannel, String mobile, String mailNo,
                              String stationId);

    void returnForCheckIn(String mailNo, String errorCode, String stationId);

    void getToCommunicateList(String mailNo, int pageNo, int pageSize);

    void getContactListByMobile(String stationId, String mailNo);

    /**
     * Takes the real mobile, a virtual number and an extension; modifyBindMobile below takes only
     * the extension and the virtual number.
     */
    void getSecrectNoX(String mobile, String virtualphone, String ext);

    void modifyBindMobile(String ext, String virtualphone);

    /**
     * 菜鸟智能呼叫
     */
    void sendSmartCall(String mailNo);
}
