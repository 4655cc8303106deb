/*
 * Holds the options that Locus.init consumes. These cover switches for location, keep-alive
 * notification and report messages, plus a location cache limit. They also include track and
 * report intervals, a transfer type, accuracy and distance filters, a repetition filter, a
 * GPS-with-Wi-Fi switch and a device id. Setters store values exactly as given, and only
 * getMaxCacheLocationAmount clamps on read. The object travels as a Parcel whose field order is
 * set by writeToParcel and mirrored in the parcel constructor.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

public class LocusParams implements Parcelable {

    /**
     * Transfer type names meant as values for setTransferType; Locus.init passes the stored type
     * to TransferWatcherFactory.
     */
    public static final String TYPE_CDSS = "private_cdss";
    public static final String TYPE_ACCS = "private_accs";
    public static final String TYPE_MTOP = "private_mtop";
    public static final String TYPE_AUTO = "private_auto";
    /**
     * Bounds that getMaxCacheLocationAmount applies to the stored amount.
     */
    public static final long MAX_CACHEAMOUNT = 200;
    public static final long MIN_CACHEAMOUNT = 10;

    /**
     * Three switches start out true, filterRepetition is also true, numeric fields default to 0
     * and transferType to null.
     */
    private boolean openLocation = true;
    private boolean openNotificationKeepAlive = true;
    private boolean displayReportMessage = true;
    /**
     * Holds the raw value as set; read it through getMaxCacheLocationAmount to get the clamped
     * range.
     */
    private long maxCacheLocationAmount;
    private boolean userServerConfig;
    private int trackInterval;
    private int reportinterval;
    private String transferType;
    private int distanceFilter;
    private boolean filterRepetition  = true;
    private int minDistanceFilter;
    private int maxDistanceFilter;
    private boolean gpsLocationWithWifi = false;
    private String deviceId = "xxxxxxxxxxxxx";

    public LocusParams() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isOpenLocation() {
        return openLocation;
    }

    public void setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
    }

    public boolean isOpenNotificationKeepAlive() {
        return openNotificationKeepAlive;
    }

    public void setOpenNotificationKeepAlive(boolean openNotificationKeepAlive) {
        this.openNotificationKeepAlive = openNotificationKeepAlive;
    }

    /**
     * Clamps to the range 10 to 200 on read without changing the field. The default 0 gives 10,
     * 150 stays 150, and 500 gives 200.
     */
    public long getMaxCacheLocationAmount() {
        if(maxCacheLocationAmount<MIN_CACHEAMOUNT){
            return MIN_CACHEAMOUNT;
        }
        if(maxCacheLocationAmount>MAX_CACHEAMOUNT){
            return MAX_CACHEAMOUNT;
        }
        return maxCacheLocationAmount;
    }

    public void setMaxCacheLocationAmount(long maxCacheLocationAmount) {
        this.maxCacheLocationAmount = maxCacheLocationAmount;
    }

    @Deprecated
    public boolean isUserServerConfig() {
        return userServerConfig;
    }

    @Deprecated
    public void setUserServerConfig(boolean useServerConfig) {
        this.userServerConfig = useServerConfig;
    }

    public boolean isDisplayReportMessage() {
        return displayReportMessage;
    }

    public void setDisplayReportMessage(boolean displayReportMessage) {
        this.displayReportMessage = displayReportMessage;
    }

    public int getTrackInterval() {
        return trackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public int getReportinterval() {
        return reportinterval;
    }

    public void setReportinterval(int reportinterval) {
        this.reportinterval = reportinterval;
    }

    public void setTransferType(String type){
        this.transferType = type;
    }

    public String getTransferType(){
        return this.transferType;
    }

    /**
     * The accuracy filter value lives in the distanceFilter field, which the Parcel writes right
     * after transferType.
     */
    public void setAccuracyFilter(int distanceFilter){
        this.distanceFilter = distanceFilter;
    }

    public int getAccuracyFilter(){
        return this.distanceFilter;
    }


    public void setMinDistanceFilter(int minDistanceFilter) {
        this.minDistanceFilter = minDistanceFilter;
    }

    public int getMinDistanceFilter() {
        return minDistanceFilter;
    }

    public void setMaxDistanceFilter(int maxDistanceFilter) {
        this.maxDistanceFilter = maxDistanceFilter;
    }

    public int getMaxDistanceFilter() {
        return maxDistanceFilter;
    }

    public boolean isFilterRepetition() {
        return filterRepetition;
    }

    public void setFilterRepetition(boolean isOpen){
        this.filterRepetition = isOpen;
    }

    public void setGpsLocationWithWifi(boolean isOpen){
        this.gpsLocationWithWifi = isOpen;
    }
    public boolean isGpsLocationWithWifi(){
        return gpsLocationWithWifi;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // distanceFilter is followed by the two boolean bytes and only then by min and max
        // distance. A reader must follow this interleaving, not the order in which the fields are
        // declared.
        dest.writeByte(this.openLocation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.openNotificationKeepAlive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.displayReportMessage ? (byte) 1 : (byte) 0);
        // The unclamped cache amount is parcelled, so a value outside 10 to 200 survives the round
        // trip and is clamped only when read.
        dest.writeLong(this.maxCacheLocationAmount);
        dest.writeByte(this.userServerConfig ? (byte) 1 : (byte) 0);
        dest.writeInt(this.trackInterval);
        dest.writeInt(this.reportinterval);
        dest.writeString(this.transferType);
        dest.writeInt(this.distanceFilter);
        dest.writeByte(this.filterRepetition ? (byte) 1 : (byte) 0);
        dest.writeByte(this.gpsLocationWithWifi ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minDistanceFilter);
        dest.writeInt(this.maxDistanceFilter);
        // deviceId and transferType use writeString, which accepts null, so a null value
        // round-trips as null.
        dest.writeString(this.deviceId);
    }

    protected LocusParams(Parcel in) {
        // Any non-zero byte reads back as true.
        this.openLocation = in.readByte() != 0;
        this.openNotificationKeepAlive = in.readByte() != 0;
        this.displayReportMessage = in.readByte() != 0;
        this.maxCacheLocationAmount = in.readLong();
        this.userServerConfig = in.readByte() != 0;
        this.trackInterval = in.readInt();
        this.reportinterval = in.readInt();
        this.transferType = in.readString();
        this.distanceFilter = in.readInt();
        this.filterRepetition = in.readByte() != 0;
        this.gpsLocationWithWifi = in.readByte() != 0;
        this.minDistanceFilter = in.readInt();
        this.maxDistanceFilter = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Creator<LocusParams> CREATOR = new Creator<LocusParams>() {
        @Override
        public LocusParams createFromParcel(Parcel in) {
            return new LocusParams(in);
        }

        @Override
        public LocusParams[] newArray(int size) {
            return new LocusParams[size];
        }
    };
}
