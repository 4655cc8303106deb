/*
 * Holds the result of a location lookup as a Wire protobuf message: a success flag, a status code
 * and message, coordinates with accuracy, a country, province, city and district hierarchy with
 * names, short names and codes, a mainland flag and a locate time. Each field is bound to a wire
 * tag by its ProtoField annotation, and the TAG_ constants repeat those numbers so fillTagValue
 * can set a field by tag. The copy constructor, equals and hashCode all walk the same nineteen
 * fields in tag order, so a new field has to be added to each of them and to fillTagValue.
 */
package com.alipay.mobilelbs.rpc.locate.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 定位返回结果类
 */

public final class LocateResponsePB extends Message {
    /**
     * Each TAG_ value equals the tag in the matching ProtoField annotation and the case label in
     * fillTagValue; changing one without the others would send values to the wrong field.
     */
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_STATUSCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_LATITUDE = 4;
    public static final int TAG_LONGITUDE = 5;
    public static final int TAG_ACCURACY = 6;
    public static final int TAG_COUNTRY = 7;
    public static final int TAG_COUNTRYCODE = 8;
    public static final int TAG_PROVINCE = 9;
    public static final int TAG_PROVINCESIMPLENAME = 10;
    public static final int TAG_PROVINCECODE = 11;
    public static final int TAG_CITY = 12;
    public static final int TAG_CITYSIMPLENAME = 13;
    public static final int TAG_CITYCODE = 14;
    public static final int TAG_DISTRICT = 15;
    public static final int TAG_DISTRICTSIMPLENAME = 16;
    public static final int TAG_DISTRICTCODE = 17;
    public static final int TAG_CHINESEMAINLAND = 18;
    public static final int TAG_LOCATETIME = 19;

    /**
     * The fields below start as null, and no shown code copies these defaults into them.
     * DEFAULT_CHINESEMAINLAND is the one default that is true rather than false, zero or empty.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final String DEFAULT_MESSAGE = "";
    public static final Double DEFAULT_LATITUDE = 0.0;
    public static final Double DEFAULT_LONGITUDE = 0.0;
    public static final Double DEFAULT_ACCURACY = 0.0;
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_COUNTRYCODE = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_PROVINCESIMPLENAME = "";
    public static final String DEFAULT_PROVINCECODE = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYSIMPLENAME = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final String DEFAULT_DISTRICTSIMPLENAME = "";
    public static final String DEFAULT_DISTRICTCODE = "";
    public static final Boolean DEFAULT_CHINESEMAINLAND = true;
    public static final Long DEFAULT_LOCATETIME = 0L;

    /**
     * The declared wire type has to agree with the Java type: BOOL with Boolean, INT32 with
     * Integer, DOUBLE with Double, INT64 with Long and STRING with String.
     */
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer statusCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Datatype.DOUBLE)
    public Double latitude;

    @ProtoField(tag = 5, type = Datatype.DOUBLE)
    public Double longitude;

    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public Double accuracy;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String country;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String countryCode;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String province;

    @ProtoField(tag = 10, type = Datatype.STRING)
    public String provinceSimpleName;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public String provinceCode;

    @ProtoField(tag = 12, type = Datatype.STRING)
    public String city;

    @ProtoField(tag = 13, type = Datatype.STRING)
    public String citySimpleName;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public String cityCode;

    @ProtoField(tag = 15, type = Datatype.STRING)
    public String district;

    @ProtoField(tag = 16, type = Datatype.STRING)
    public String districtSimpleName;

    @ProtoField(tag = 17, type = Datatype.STRING)
    public String districtCode;

    @ProtoField(tag = 18, type = Datatype.BOOL)
    public Boolean chineseMainLand;

    @ProtoField(tag = 19, type = Datatype.INT64)
    public Long locateTime;

    /**
     * Sets the single field whose tag matches and returns this, so calls can be chained. The
     * object is cast to that field's boxed type, so a value of the wrong type throws
     * ClassCastException and null clears the field. A tag outside 1 to 19 matches no case and
     * changes nothing.
     */
    public LocateResponsePB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.statusCode = (Integer) obj;
                break;
            case 3:
                this.message = (String) obj;
                break;
            case 4:
                // Tags 4 to 6 need a Double; an Integer or Float is not widened by a cast and
                // throws instead.
                this.latitude = (Double) obj;
                break;
            case 5:
                this.longitude = (Double) obj;
                break;
            case 6:
                this.accuracy = (Double) obj;
                break;
            case 7:
                this.country = (String) obj;
                break;
            case 8:
                this.countryCode = (String) obj;
                break;
            case 9:
                this.province = (String) obj;
                break;
            case 10:
                this.provinceSimpleName = (String) obj;
                break;
            case 11:
                this.provinceCode = (String) obj;
                break;
            case 12:
                this.city = (String) obj;
                break;
            case 13:
                this.citySimpleName = (String) obj;
                break;
            case 14:
                this.cityCode = (String) obj;
                break;
            case 15:
                this.district = (String) obj;
                break;
            case 16:
                this.districtSimpleName = (String) obj;
                break;
            case 17:
                this.districtCode = (String) obj;
                break;
            case 18:
                this.chineseMainLand = (Boolean) obj;
                break;
            case 19:
                // Tag 19 needs a Long; an Integer such as 5 fails the cast even though its value
                // would fit.
                this.locateTime = (Long) obj;
                break;
        }
        return this;
    }

    /**
     * Copies field by field. Every field holds an immutable type, so sharing the references leaves
     * the copy and the source independent.
     */
    public LocateResponsePB(LocateResponsePB that) {
        super(that);
        // A null source still reaches super and then leaves every field null, as the no-argument
        // constructor does.
        if (that == null) return;
        this.success = that.success;
        this.statusCode = that.statusCode;
        this.message = that.message;
        this.latitude = that.latitude;
        this.longitude = that.longitude;
        this.accuracy = that.accuracy;
        this.country = that.country;
        this.countryCode = that.countryCode;
        this.province = that.province;
        this.provinceSimpleName = that.provinceSimpleName;
        this.provinceCode = that.provinceCode;
        this.city = that.city;
        this.citySimpleName = that.citySimpleName;
        this.cityCode = that.cityCode;
        this.district = that.district;
        this.districtSimpleName = that.districtSimpleName;
        this.districtCode = that.districtCode;
        this.chineseMainLand = that.chineseMainLand;
        this.locateTime = that.locateTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // The instanceof test also rejects null.
        if (!(obj instanceof LocateResponsePB)) return false;
        LocateResponsePB o = (LocateResponsePB) obj;
        // Compares the nineteen fields pairwise in tag order with the two-argument equals from
        // Message and stops at the first pair that differs. These are the same fields hashCode
        // folds, so equal messages get equal hashes.
        return equals(this.success, o.success) && equals(this.statusCode, o.statusCode) && equals(this.message, o.message) && equals(this.latitude, o.latitude) && equals(this.longitude, o.longitude) && equals(this.accuracy, o.accuracy) && equals(this.country, o.country) && equals(this.countryCode, o.countryCode) && equals(this.province, o.province) && equals(this.provinceSimpleName, o.provinceSimpleName) && equals(this.provinceCode, o.provinceCode) && equals(this.city, o.city) && equals(this.citySimpleName, o.citySimpleName) && equals(this.cityCode, o.cityCode) && equals(this.district, o.district) && equals(this.districtSimpleName, o.districtSimpleName) && equals(this.districtCode, o.districtCode) && equals(this.chineseMainLand, o.chineseMainLand) && equals(this.locateTime, o.locateTime);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message, and 0 means not yet computed. A
        // message whose fields all hash to 0, such as one with every field null, recomputes on
        // each call. A cached value is never refreshed, so fields must not change after the first
        // call while the message sits in a hash-based collection.
        int result = hashCode;
        if (result == 0) {
            // Folds fields in tag order, multiplying by 37 before adding each one, with null
            // adding 0. With success true and statusCode 0: 1231, then 1231 * 37 + 0 = 45547, and
            // each later field multiplies by 37 again. int arithmetic wraps on overflow and the
            // wrapped value is used as it is.
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.statusCode != null ? this.statusCode.hashCode() : 0);
            result = result * 37 + (this.message != null ? this.message.hashCode() : 0);
            result = result * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
            result = result * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
            result = result * 37 + (this.accuracy != null ? this.accuracy.hashCode() : 0);
            result = result * 37 + (this.country != null ? this.country.hashCode() : 0);
            result = result * 37 + (this.countryCode != null ? this.countryCode.hashCode() : 0);
            result = result * 37 + (this.province != null ? this.province.hashCode() : 0);
            result = result * 37 + (this.provinceSimpleName != null ? this.provinceSimpleName.hashCode() : 0);
            result = result * 37 + (this.provinceCode != null ? this.provinceCode.hashCode() : 0);
            result = result * 37 + (this.city != null ? this.city.hashCode() : 0);
            result = result * 37 + (this.citySimpleName != null ? this.citySimpleName.hashCode() : 0);
            result = result * 37 + (this.cityCode != null ? this.cityCode.hashCode() : 0);
            result = result * 37 + (this.district != null ? this.district.hashCode() : 0);
            result = result * 37 + (this.districtSimpleName != null ? this.districtSimpleName.hashCode() : 0);
            result = result * 37 + (this.districtCode != null ? this.districtCode.hashCode() : 0);
            result = result * 37 + (this.chineseMainLand != null ? this.chineseMainLand.hashCode() : 0);
            result = result * 37 + (this.locateTime != null ? this.locateTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Leaves every field null; set them by direct assignment or through fillTagValue.
     */
    public LocateResponsePB() {
    }
}
