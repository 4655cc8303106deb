/*
 * Declares void return-flow calls: a station-side return, a return-operation lookup and
 * status-filtered lookups by mail number or station order code. It also declares an express
 * consult, a voucher upload and a popup list.
 */
package com.milavan.station.mtop.api;

/**
 * 闪电退货&揽件退件接口
 */
public interface IShanRockReturnAPI {

    /**
     * Takes the reject reason both as a numeric code and as text, plus flags for texting the user
     * and for marking a station-side rejection.
     */
    void returnByStation(String taoyaoOrderId, long orderId, String subToken, boolean needSendSmsToUser, String mobile, String stationId, String mailNo, String stationOrderCode, long rejectReason, String rejectReasonStr, boolean stationReject);

    void getReturnOperation(String mailNo, long expRetApplyId);

    void queryByMail(String stationId, int status, String mailNo);

    void queryByStationOrderCode(String stationId, int status, String stationOrderCode);

    void createExpressConsult(String stationId, String stationOrderCode, long orderId, String subToken, long rejectReason, String rejectReasonStr, String mobile, String stationName);

    /**
     * The image is passed as a string together with an int image type and a long voucher type.
     */
    void uploadVoucher(String stationId, int imgType, String img, String subToken, long voucherType, String typeInfo);

    void getPopList(String stationId);

}
