/*
 * Collects every parameter of the create-send-order call in one mutable bean. The upper-case
 * fields name the remote API, its version and two flags; the rest describe the sender, receiver,
 * goods, station and linked trade or refund. Callers fill the fields through setters and read them
 * through getters, and no method checks or combines them, so any field left unset keeps its
 * initial null or 0. The matching response type is
 * MtopMilavanStationStationsendCreateStationSendOrderResponse, which SentPackageBusinessListener
 * turns into a handler message.
 */
package com.milavan.commonlibrary.net.mtop.sent;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationStationsendCreateStationSendOrderRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.sendmail.createorder";
    private String VERSION = "1.0";
    /**
     * Both flags start true, as in the send-record and student-judge requests, whereas the
     * send-price request starts them false.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * The sender fields (zip code, address, area id, name and mobile) are interleaved with the
     * receiver fields but form a matching set; each is a String, so area ids and zip codes keep
     * any leading zeros.
     */
    private String senderZipCode = null;
    private String senderAddress = null;
    private String orderFrom = null;
    /**
     * tradeId and refundId are primitive longs, so an unset id reads as 0 rather than null; the
     * same holds for stationId.
     */
    private long tradeId = 0L;
    private String pickupService = null;
    /**
     * The receiver fields mirror the sender set field for field; the mobile number is also a
     * String, so formatting such as a plus sign is kept as given.
     */
    private String receiverMobile = null;
    private String receiverAreaId = null;
    private long stationId = 0L;
    private String receiverAddress = null;
    private String senderName = null;
    private long refundId = 0L;
    private String senderAreaId = null;
    private String receiverName = null;
    private String senderMobile = null;
    private String receiverZipCode = null;
    /**
     * goodsName, like the other String parameters, defaults to null; no setter trims it, checks
     * its length or rejects empty text.
     */
    private String goodsName = null;
    private String orderSource = null;

    /**
     * The no-argument constructor leaves all defaults in place, so each order needs its fields set
     * one by one.
     */
    public MtopMilavanStationStationsendCreateStationSendOrderRequest() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getOrderFrom() {
        return this.orderFrom;
    }

    public String getOrderSource() {
        return this.orderSource;
    }

    public String getPickupService() {
        return this.pickupService;
    }

    public String getReceiverAddress() {
        return this.receiverAddress;
    }

    public String getReceiverAreaId() {
        return this.receiverAreaId;
    }

    public String getReceiverMobile() {
        return this.receiverMobile;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public String getReceiverZipCode() {
        return this.receiverZipCode;
    }

    public long getRefundId() {
        return this.refundId;
    }

    public String getSenderAddress() {
        return this.senderAddress;
    }

    public String getSenderAreaId() {
        return this.senderAreaId;
    }

    public String getSenderMobile() {
        return this.senderMobile;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getSenderZipCode() {
        return this.senderZipCode;
    }

    public long getStationId() {
        return this.stationId;
    }

    public long getTradeId() {
        return this.tradeId;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setPickupService(String pickupService) {
        this.pickupService = pickupService;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverAreaId(String receiverAreaId) {
        this.receiverAreaId = receiverAreaId;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverZipCode(String receiverZipCode) {
        this.receiverZipCode = receiverZipCode;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderAreaId(String senderAreaId) {
        this.senderAreaId = senderAreaId;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderZipCode(String senderZipCode) {
        this.senderZipCode = senderZipCode;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
