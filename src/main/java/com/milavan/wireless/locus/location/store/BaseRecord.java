/*
 * Holds the fields shared by the stored and serialized records. LiteOrm column annotations map
 * fields to table columns, and fastjson JSONField annotations on the accessors give the short JSON
 * keys that toString uses. Subclasses set dt in their constructors to one of the DATATYPE codes.
 */
package com.milavan.wireless.locus.location.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.util.Date;

public class BaseRecord {

    /**
     * Values for dt; the default 0 equals DATATYPE_LOCATION.
     */
    public static final int DATATYPE_LOCATION = 0;
    public static final int DATATYPE_EVENT = 1;
    public static final int DATATYPE_EXCEPTION = 2;
    public static final int DATATYPE_DEVICE = 3;

    /**
     * Column names shared with the annotations below; the stores sort by the same _id name.
     */
    public static final String COL_ID = "_id";
    public static final String COL_TIME = "time";
    public static final String COL_PICK_TIME = "picktime";

    //数据类型
    protected int dt = 0;
    //设备时间
    @Column(COL_TIME)
    protected long t;

    //rt  策略上报方式
    @Column("rt")
    protected int rt = 0;

    //sdk 版本
    protected String sv;

    @JSONField(name = "id")
    public Long getId() {
        return id;
    }

    @JSONField(name = "id")
    public void setId(Long id) {
        this.id = id;
    }

    @JSONField(name = "dt")
    public int getDataType() {
        return dt;
    }

    @JSONField(name = "dt")
    public void setDataType(int dataType) {
        this.dt = dataType;
    }

    /**
     * Builds a new Date from the millisecond field on each call. setDeviceTime needs a non-null
     * Date and keeps only its milliseconds.
     */
    @JSONField(name = "t")
    public Date getDeviceTime() {
        return new Date(t);
    }

    @JSONField(name = "t")
    public void setDeviceTime(Date deviceTime) {
        this.t = deviceTime.getTime();
    }

    @JSONField(name = "rt")
    public void setReportType(int reportType) {
        this.rt = reportType;
    }

    @JSONField(name = "rt")
    public int getReportType() {
        return rt;
    }

    @JSONField(name = "sv")
    public void setSdkVersion(String sdkVersion) {
        this.sv = sdkVersion;
    }

    @JSONField(name = "sv")
    public String getSdkVersion() {
        return sv;
    }

    @JSONField(name = "pt")
    public long getPickTime() {
        return pt;
    }

    @JSONField(name = "pt")
    public void setPickTime(long pickTime) {
        this.pt = pickTime;
    }

    /**
     * Auto-increment primary key, held as a Long so it is null on a new record.
     */
    @Column(COL_ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    protected Long id;
    @Column(COL_PICK_TIME)
    protected long pt;

    public BaseRecord() {
    }


    /**
     * Serializes through the accessors, so the keys are the JSONField names such as dt, t and pt.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
