/*
 * Represents an IP locate response message on the Wire Message base. It holds a success flag,
 * province and city names with their ad codes, and latitude, longitude and accuracy as doubles.
 * Fields are filled through the public members, the copy constructor, or fillTagValue by tag.
 * equals and hashCode cover all eight fields in declaration order, and hashCode caches its result
 * in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.locate.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IpLocateResponsePB extends Message {
    public static final String DEFAULT_CITYADCODE = "";
    public static final String DEFAULT_CITYNAME = "";
    public static final String DEFAULT_PROVINCEADCODE = "";
    public static final String DEFAULT_PROVINCENAME = "";
    /**
     * Each TAG_ constant matches its field's ProtoField tag, running from 1 for success up to 8
     * for accuracy.
     */
    public static final int TAG_ACCURACY = 8;
    public static final int TAG_CITYADCODE = 5;
    public static final int TAG_CITYNAME = 4;
    public static final int TAG_LATITUDE = 6;
    public static final int TAG_LONGITUDE = 7;
    public static final int TAG_PROVINCEADCODE = 3;
    public static final int TAG_PROVINCENAME = 2;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    /**
     * These zero defaults are constants only. An unset coordinate field is null, not 0.0.
     */
    public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0d);
    public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0d);
    public static final Double DEFAULT_ACCURACY = Double.valueOf(0.0d);
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String provinceName;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String provinceAdCode;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String cityName;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String cityAdCode;
    /**
     * The three DOUBLE fields are boxed, so null (not set) and 0.0 are distinct values.
     */
    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
    public Double accuracy;

    /**
     * All eight fields are copied by reference, and a null source leaves them null.
     */
    public IpLocateResponsePB(IpLocateResponsePB ipLocateResponsePB) {
        super(ipLocateResponsePB);
        if (ipLocateResponsePB == null) {
            return;
        }
        this.success = ipLocateResponsePB.success;
        this.provinceName = ipLocateResponsePB.provinceName;
        this.provinceAdCode = ipLocateResponsePB.provinceAdCode;
        this.cityName = ipLocateResponsePB.cityName;
        this.cityAdCode = ipLocateResponsePB.cityAdCode;
        this.latitude = ipLocateResponsePB.latitude;
        this.longitude = ipLocateResponsePB.longitude;
        this.accuracy = ipLocateResponsePB.accuracy;
    }

    public IpLocateResponsePB() {
    }

    /**
     * Tags 6 to 8 need a Double, so a boxed Integer or Float passed for a coordinate throws
     * ClassCastException. Tags outside 1 to 8 are ignored.
     */
    public final IpLocateResponsePB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.provinceName = (String) obj;
                break;
            case 3:
                this.provinceAdCode = (String) obj;
                break;
            case 4:
                this.cityName = (String) obj;
                break;
            case 5:
                this.cityAdCode = (String) obj;
                break;
            case 6:
                this.latitude = (Double) obj;
                break;
            case 7:
                this.longitude = (Double) obj;
                break;
            case 8:
                this.accuracy = (Double) obj;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IpLocateResponsePB)) {
            return false;
        }
        IpLocateResponsePB ipLocateResponsePB = (IpLocateResponsePB) obj;
        // Coordinates are compared with the same pairwise helper as the strings, so no tolerance
        // is applied to the doubles.
        return equals(this.success, ipLocateResponsePB.success) && equals(this.provinceName, ipLocateResponsePB.provinceName) && equals(this.provinceAdCode, ipLocateResponsePB.provinceAdCode) && equals(this.cityName, ipLocateResponsePB.cityName) && equals(this.cityAdCode, ipLocateResponsePB.cityAdCode) && equals(this.latitude, ipLocateResponsePB.latitude) && equals(this.longitude, ipLocateResponsePB.longitude) && equals(this.accuracy, ipLocateResponsePB.accuracy);
    }

    public final int hashCode() {
        // The inherited cache holds the first nonzero result. A message with every field null
        // hashes to 0 and is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each field is folded in as running * 37 + fieldHash, with null as 0. Double hashes come
        // from the value's bits, so a latitude of 0.0 adds 0, while -0.0 adds Integer.MIN_VALUE
        // before the later multiplications.
        int hashCode = ((((((((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.provinceName != null ? this.provinceName.hashCode() : 0)) * 37) + (this.provinceAdCode != null ? this.provinceAdCode.hashCode() : 0)) * 37) + (this.cityName != null ? this.cityName.hashCode() : 0)) * 37) + (this.cityAdCode != null ? this.cityAdCode.hashCode() : 0)) * 37) + (this.latitude != null ? this.latitude.hashCode() : 0)) * 37) + (this.longitude != null ? this.longitude.hashCode() : 0)) * 37) + (this.accuracy != null ? this.accuracy.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
