/*
 * Row type for the location_record table, one row per location attempt: a success flag, the time,
 * the coordinates and several short-named fields, all private behind plain getters and setters.
 * toString renders every field and formats the time with a pattern shared by all instances.
 */
package com.milavan.wireless.locus.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.taobao.verify.Verifier;

import java.text.SimpleDateFormat;
import java.util.Date;

@Table("location_record")
public class LocationRecord {

    /**
     * HH is the 24-hour field, so 3:05:09 PM renders as 15:05:09; the formatter uses the default
     * locale and time zone.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final String COL_ID = "_id";

    public static final String COL_TIME = "time";

    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private Long id;

    @Column("suc")
    private Boolean suc;

    /**
     * The column is named time although the field is t; getT and setT read and write it.
     */
    @Column("time")
    private Date t;

    @Column("lon")
    private Double lon;

    @Column("lat")
    private Double lat;

    @Column("ec")
    private Integer ec;

    @Column("er")
    private String er;

    @Column("eid")
    private Integer eid;

    @Column("ep")
    private String ep;

    public LocationRecord() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Stays null until the auto-increment key is assigned or setId is called.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getSuc() {
        return suc;
    }

    public void setSuc(Boolean suc) {
        this.suc = suc;
    }

    public Date getT() {
        return t;
    }

    public void setT(Date t) {
        this.t = t;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Integer getEc() {
        return ec;
    }

    public void setEc(Integer ec) {
        this.ec = ec;
    }

    public String getEr() {
        return er;
    }

    public void setEr(String er) {
        this.er = er;
    }

    public Integer getEid() {
        return eid;
    }

    public void setEid(Integer eid) {
        this.eid = eid;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    @Override
    public String toString() {
        // t must be non-null here, since format.format is applied to it directly; every other
        // field prints as the text null when unset.
        return "LocationRecord{" +
                "id=" + id +
                ", suc=" + suc +
                ", t=" + format.format(t) +
                ", lat=" + lat +
                ", lon=" + lon +
                ", ec=" + ec +
                ", er='" + er + '\'' +
                ", eid=" + eid +
                ", ep='" + ep + '\'' +
                '}';
    }
}
