/*
 * Exception row in the exception_record table, also Parcelable. On top of BaseRecord it holds
 * string fields for error code, info, detail, content, event id, event parameters and extra info.
 * The default constructor sets dt to DATATYPE_EXCEPTION, while the Parcel constructor keeps
 * whatever dt was written. The TYPE_ERROR constants define codes 101 to 103.
 */
package com.milavan.wireless.locus.location.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

/**
 * Every column name equals the JSON key used by its accessors; eventId, for example, is eis in
 * both.
 */
@Table("exception_record")
public class ExceptionRecord extends BaseRecord implements Parcelable {

    //异常信息
    //定位出现异常  定位错误异常编码
    public static final int TYPE_ERROR_LOCATION = 101;
    //上报出现异常,具体上报异常
    public static final int TYPE_ERROR_REPORT = 102;
    //历史数据删除异常
    public static final int TYPE_ERROR_DEL_DATA = 103;


    //ec
    @Column("ec")
    private String errorCode;

    // er
    @Column("er")
    private String errorInfo;
    //ed
    @Column("ed")
    private String errorDetail;
    //erc
    @Column("erc")
    private String errorContent;

    //eventId
    @Column("eis")
    private String eventId;

    //event param
    @Column("ep")
    private String eventParams;


    @Column("ext")
    private String extendInfo;


    /**
     * Overrides the base default, so new exception rows are stored and serialized with type 2.
     */
    public ExceptionRecord() {
        this.dt = DATATYPE_EXCEPTION;
    }

    @JSONField(name = "ec")
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @JSONField(name = "ec")
    public String getErrorCode() {
        return errorCode;
    }

    @JSONField(name = "er")
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @JSONField(name = "er")
    public String getErrorInfo() {
        return errorInfo;
    }

    @JSONField(name = "ed")
    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    @JSONField(name = "ed")
    public String getErrorDetail() {
        return errorDetail;
    }

    @JSONField(name = "erc")
    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    @JSONField(name = "erc")
    public String getErrorContent() {
        return errorContent;
    }


    @JSONField(name = "eis")
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @JSONField(name = "eis")
    public String getEventId() {
        return eventId;
    }


    @JSONField(name = "ep")
    public void setEventParams(String eventParams) {
        this.eventParams = eventParams;
    }

    /**
     * Getter for eventParams despite its name; it shares the ep key with setEventParams so JSON
     * round-trips the field.
     */
    @JSONField(name = "ep")
    public String getErrorParams() {
        return eventParams;
    }


    @JSONField(name = "ext")
    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    @JSONField(name = "ext")
    public String getExtendInfo() {
        return extendInfo;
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
        // Fields are written in a fixed order that the Parcel constructor reads back; writeString
        // and readString carry null strings through.
        dest.writeValue(this.id);
        dest.writeInt(this.dt);
        dest.writeInt(this.rt);
        dest.writeLong(this.t);
        dest.writeString(this.sv);
        dest.writeString(this.errorCode);
        dest.writeString(this.errorInfo);
        dest.writeString(this.errorDetail);
        dest.writeString(this.errorContent);
        dest.writeString(this.eventId);
        dest.writeString(this.eventParams);
        dest.writeString(this.extendInfo);
    }

    /**
     * Reads in write order; unlike EventRecord, dt keeps the parceled value.
     */
    protected ExceptionRecord(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.dt = in.readInt();
        this.rt = in.readInt();
        this.t = in.readLong();
        this.sv = in.readString();
        this.errorCode = in.readString();
        this.errorInfo = in.readString();
        this.errorDetail = in.readString();
        this.errorContent = in.readString();
        this.eventId = in.readString();
        this.eventParams = in.readString();
        this.extendInfo = in.readString();
    }

    /**
     * Rebuilds records and arrays from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ExceptionRecord> CREATOR = new Parcelable.Creator<ExceptionRecord>() {
        @Override
        public ExceptionRecord createFromParcel(Parcel source) {
            return new ExceptionRecord(source);
        }

        @Override
        public ExceptionRecord[] newArray(int size) {
            return new ExceptionRecord[size];
        }
    };
}
