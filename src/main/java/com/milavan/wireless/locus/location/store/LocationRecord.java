/*
 * Persistable snapshot of one location attempt, mapped by LiteOrm to the location_record table. It
 * holds coordinates, accuracy, bearing, speed, provider and satellite count, plus an error code,
 * reason and info for failed attempts. Accessors are named after the short column names rather
 * than the fields, and the id and t values printed by toString come from BaseRecord. LocationStore
 * saves these records, checks their coordinates and success flag, and pages them back out.
 */
package com.milavan.wireless.locus.location.store;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

import java.text.SimpleDateFormat;

@Table("location_record")
public class LocationRecord extends BaseRecord{
    /**
     * Boxed so it can hold null as well as true or false; getSuc and isSuc return the same object.
     */
    @Column("suc")
    private Boolean success;
    @Column("cs")
    private int status;
    /**
     * Boxed so a record can carry no coordinates; LocationStore.isLocationOK treats a null lat or
     * lon as unusable.
     */
    @Column("lat")
    private Double lat;
    @Column("lon")
    private Double lon;
    @Column("ac")
    private double accuracy;
    @Column("be")
    private double bearing;
    @Column("sp")
    private double speed;
    /**
     * Boxed, unlike status, so it stays null when no error code was set.
     */
    @Column("ec")
    private Integer errorCode;
    @Column("er")
    private String errorReason;
    @Column("eis")
    private String errorInfo;
    @Column("ep")
    private String provider;

    private int li;

    @Column("ext")
    private String ext;

    @Column("sa")
    private Integer satellites;

    /**
     * Sets the inherited dt field to 0 for every new record.
     */
    public LocationRecord ()
    {
        dt = 0;
    }

    public Boolean getSuc()
    {
        return success;
    }

    public Boolean isSuc()
    {
        return success;
    }

    public void setSuc(Boolean suc)
    {
        this.success = suc;
    }

    public int getCs()
    {
        return status;
    }

    public void setCs(int status)
    {
        this.status = status;
    }

    public Double getLat()
    {
        return lat;
    }

    public void setLat(Double lat)
    {
        this.lat = lat;
    }

    public Double getLon()
    {
        return lon;
    }

    public void setLon(Double lon)
    {
        this.lon = lon;
    }

    public double getAc()
    {
        return accuracy;
    }

    public void setAc(double accuracy)
    {
        this.accuracy = accuracy;
    }

    public double getBe()
    {
        return bearing;
    }

    public void setBe(double bearing)
    {
        this.bearing = bearing;
    }

    public double getSp()
    {
        return speed;
    }

    public void setSp(double speed)
    {
        this.speed = speed;
    }

    public Integer getEc() {
        return errorCode;
    }

    public void setEc(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getEr() {
        return errorReason;
    }

    public void setEr(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getEis() {
        return errorInfo;
    }

    public void setEis(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getEp() {
        return provider;
    }

    public void setEp(String provider) {
        this.provider = provider;
    }

    public void setLi(int li) {
        this.li = li;
    }

    public int getLi() {
        return li;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    public void setSa(Integer satellites){
        this.satellites = satellites;
    }

    public Integer getSa(){
        return satellites;
    }

    @Override
    public String toString() {
        // t is passed to SimpleDateFormat as a Number, which it reads as epoch milliseconds and
        // renders in the device's default time zone, e.g. a t of 0 prints as 1970-01-01 08:00:00
        // on a UTC+8 device.
        return "LocationRecord{" +
                "id=" + id +
                ", suc=" + success +
                ", cs=" + status +
                ", t=" + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(Long.valueOf(t)) +
                ", lat=" + lat +
                ", lon=" + lon +
                ", ac=" + accuracy +
                ", li=" + li +
                ", be=" + bearing +
                ", sp=" + speed +
                ", ec=" + errorCode +
                ", er='" + errorReason + '\'' +
                ", eis=" + errorInfo +
                ", ep='" + provider + '\'' +
                ", ext='" + ext + '\'' +
                ", sa='" + satellites + '\'' +
                '}';
    }
}
