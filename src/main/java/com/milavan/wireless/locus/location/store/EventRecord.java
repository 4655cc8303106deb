/*
 * Event row in the event_record table, and a Parcelable for passing between Android components. It
 * adds track and report intervals, battery, traffic and permission counters to the BaseRecord
 * fields. Both constructors fix dt to DATATYPE_EVENT. The parcel layout is positional, so
 * writeToParcel and the Parcel constructor must list the same fields with the same types in the
 * same order.
 */
package com.milavan.wireless.locus.location.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

/**
 * 设备信息记录
 * <p>
 * 保存设备一些事件信息
 */

@Table("event_record")
public class EventRecord extends BaseRecord implements android.os.Parcelable {

    //事件  启动
    public static final int TYPE_OPEN_TRACK = 1;
    //关闭跟踪
    public static final int TYPE_CLOSE_TRACK = 2;
    //修改时间间隔
    public static final int TYPE_UPDATE_INTERNAL = 3;
    //进入后台
    public static final int TYPE_ENTER_BACKGROUND = 4;
    //后台切前台
    public static final int TYPE_ENTER_FRONTGROUND = 5;
    //收集事件
    public static final int TYPE_COLLECT_EVENT = 6;

    /**
     * Each column name here matches the JSON key on the accessors below, such as ti for
     * trackInternal.
     */
    @Column("ti")
    private int trackInternal = 0;

    @Column("ri")
    private int reportInternal = 0;

    @Column("ba")
    private int battery = 0;

    @Column("up")
    private long uploadNetworkPackets = 0;

    @Column("dp")
    private long downloadNetworkPackets = 0;

    @Column("ap")
    private long accessPermissions = 0;



    /**
     * Overrides the base default of 0, so new event rows are stored and serialized with type 1.
     */
    public EventRecord() {
        this.dt = DATATYPE_EVENT;
    }

    @JSONField(name = "ti")
    public int getTrackInternal() {
        return trackInternal;
    }

    @JSONField(name = "ti")
    public void setTrackInternal(int trackInternal) {
        this.trackInternal = trackInternal;
    }

    @JSONField(name = "ri")
    public int getReportInternal() {
        return reportInternal;
    }

    @JSONField(name = "ri")
    public void setReportInternal(int reportInternal) {
        this.reportInternal = reportInternal;
    }

    @JSONField(name = "ba")
    public int getBattery() {
        return battery;
    }

    @JSONField(name = "ba")
    public void setBattery(int battery) {
        this.battery = battery;
    }

    @JSONField(name = "up")
    public long getUploadNetworkPackets() {
        return uploadNetworkPackets;
    }

    @JSONField(name = "up")
    public void setUploadNetworkPackets(long uploadNetworkPackets) {
        this.uploadNetworkPackets = uploadNetworkPackets;
    }

    @JSONField(name = "dp")
    public long getDownloadNetworkPackets() {
        return downloadNetworkPackets;
    }

    @JSONField(name = "dp")
    public void setDownloadNetworkPackets(long downloadNetworkPackets) {
        this.downloadNetworkPackets = downloadNetworkPackets;
    }

    @JSONField(name = "ap")
    public long getAccessPermissions() {
        return accessPermissions;
    }

    @JSONField(name = "ap")
    public void setAccessPermissions(long accessPermissions) {
        this.accessPermissions = accessPermissions;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value so a null id survives; readValue in the constructor reverses
        // it.
        dest.writeValue(this.id);
        dest.writeInt(this.dt);
        dest.writeInt(this.rt);
        dest.writeLong(this.t);
        dest.writeString(this.sv);

        // Subclass fields follow the base ones; a new field must be appended at the same position
        // here and in the constructor.
        dest.writeInt(this.trackInternal);
        dest.writeInt(this.reportInternal);
        dest.writeInt(this.battery);
        dest.writeLong(this.uploadNetworkPackets);
        dest.writeLong(this.downloadNetworkPackets);
        dest.writeLong(this.accessPermissions);
    }

    protected EventRecord(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.dt = in.readInt();
        this.rt = in.readInt();
        this.t = in.readLong();
        this.sv = in.readString();

        this.trackInternal = in.readInt();
        this.reportInternal = in.readInt();
        this.battery = in.readInt();
        this.uploadNetworkPackets = in.readLong();
        this.downloadNetworkPackets = in.readLong();
        this.accessPermissions = in.readLong();
        // Replaces the dt just read, so an unparceled record is always an event whatever value was
        // written.
        this.dt = DATATYPE_EVENT;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor, and
     * newArray only allocates.
     */
    public static final Parcelable.Creator<EventRecord> CREATOR = new Parcelable.Creator<EventRecord>() {
        @Override
        public EventRecord createFromParcel(Parcel source) {
            return new EventRecord(source);
        }

        @Override
        public EventRecord[] newArray(int size) {
            return new EventRecord[size];
        }
    };


}
