/*
 * Per-building counters: a buildingName plus totals for orders, user orders, to-collect orders,
 * cancelled user orders and smart-voice users. It is a plain class, not an IMTOPDataObject, and
 * its int fields read 0 until they are set.
 */
package com.milavan.station.mtop.business.datamodel;

public class ScanDeliveryBuildingBucketInfoDTO {
    private String buildingName;
    private int smartVoiceUserCount;
    private int toCollectOrderCount;
    /**
     * No setter relates the counts to each other, so a userOrderCount above totalOrderCount, or a
     * negative value, is stored as given. Any sum or percentage derived from these fields must
     * allow for that, and must not divide when the total is 0.
     */
    private int totalOrderCount;
    private int userCancelOrderCount;
    private int userOrderCount;

    public String getBuildingName() {
        return this.buildingName;
    }

    public int getSmartVoiceUserCount() {
        return this.smartVoiceUserCount;
    }

    public int getToCollectOrderCount() {
        return this.toCollectOrderCount;
    }

    public int getTotalOrderCount() {
        return this.totalOrderCount;
    }

    public int getUserCancelOrderCount() {
        return this.userCancelOrderCount;
    }

    public int getUserOrderCount() {
        return this.userOrderCount;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setSmartVoiceUserCount(int smartVoiceUserCount) {
        this.smartVoiceUserCount = smartVoiceUserCount;
    }

    public void setToCollectOrderCount(int toCollectOrderCount) {
        this.toCollectOrderCount = toCollectOrderCount;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public void setUserCancelOrderCount(int userCancelOrderCount) {
        this.userCancelOrderCount = userCancelOrderCount;
    }

    public void setUserOrderCount(int userOrderCount) {
        this.userOrderCount = userOrderCount;
    }
}
