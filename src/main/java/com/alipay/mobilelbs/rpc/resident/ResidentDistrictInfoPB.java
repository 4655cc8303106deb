/*
 * Carries an administrative area as eight strings, a name and a code for each of country,
 * province, city and district, in a Wire protobuf message. The ProtoField tags, the TAG_ constants
 * and fillTagValue's cases share the numbers 1 to 8, with each name at an odd tag and its code at
 * the next even tag. The copy constructor, equals and hashCode go over the same eight fields in
 * the same order, so adding a field means touching all of them.
 */
package com.alipay.mobilelbs.rpc.resident;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 区域信息
 */

public final class ResidentDistrictInfoPB extends Message {
    public static final int TAG_COUNTRY = 1;
    public static final int TAG_COUNTRYCODE = 2;
    public static final int TAG_PROVINCE = 3;
    public static final int TAG_PROVINCECODE = 4;
    public static final int TAG_CITY = 5;
    public static final int TAG_CITYCODE = 6;
    public static final int TAG_DISTRICT = 7;
    public static final int TAG_DISTRICTCODE = 8;

    /**
     * Every default is an empty string while the fields start as null; no shown code applies these
     * defaults. A null field and an empty one both add 0 to hashCode.
     */
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_COUNTRYCODE = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_PROVINCECODE = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final String DEFAULT_DISTRICTCODE = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String country;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String countryCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String province;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String provinceCode;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String city;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String cityCode;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String district;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String districtCode;

    /**
     * Casts obj to String for every tag from 1 to 8, so any non-String value throws
     * ClassCastException and null clears the field. Other tags fall through the switch and change
     * nothing. Returns this so calls can be chained.
     */
    public ResidentDistrictInfoPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.country = (String) obj;
                break;
            case 2:
                this.countryCode = (String) obj;
                break;
            case 3:
                this.province = (String) obj;
                break;
            case 4:
                this.provinceCode = (String) obj;
                break;
            case 5:
                this.city = (String) obj;
                break;
            case 6:
                this.cityCode = (String) obj;
                break;
            case 7:
                this.district = (String) obj;
                break;
            case 8:
                this.districtCode = (String) obj;
                break;

        }
        return this;
    }

    /**
     * Strings are immutable, so copying references gives an independent copy. A null source leaves
     * all eight fields null.
     */
    public ResidentDistrictInfoPB(ResidentDistrictInfoPB that) {
        super(that);
        if (that == null) return;
        this.country = that.country;
        this.countryCode = that.countryCode;
        this.province = that.province;
        this.provinceCode = that.provinceCode;
        this.city = that.city;
        this.cityCode = that.cityCode;
        this.district = that.district;
        this.districtCode = that.districtCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ResidentDistrictInfoPB)) return false;
        ResidentDistrictInfoPB o = (ResidentDistrictInfoPB) obj;
        // Checks the fields in tag order and returns false at the first pair that differs.
        return equals(this.country, o.country) && equals(this.countryCode, o.countryCode) && equals(this.province, o.province) && equals(this.provinceCode, o.provinceCode) && equals(this.city, o.city) && equals(this.cityCode, o.cityCode) && equals(this.district, o.district) && equals(this.districtCode, o.districtCode);
    }

    @Override
    public int hashCode() {
        // Computed once and cached in the hashCode field inherited from Message, where 0 means not
        // computed. An area whose fields are all null or empty hashes to 0 and is recomputed on
        // each call. Changing a field after the first call leaves the cached value stale.
        int result = hashCode;
        if (result == 0) {
            // With only country set to "a", whose hash is 97, the result is 97 multiplied by 37
            // seven more times, wrapping on int overflow.
            result = this.country != null ? this.country.hashCode() : 0;
            result = result * 37 + (this.countryCode != null ? this.countryCode.hashCode() : 0);
            result = result * 37 + (this.province != null ? this.province.hashCode() : 0);
            result = result * 37 + (this.provinceCode != null ? this.provinceCode.hashCode() : 0);
            result = result * 37 + (this.city != null ? this.city.hashCode() : 0);
            result = result * 37 + (this.cityCode != null ? this.cityCode.hashCode() : 0);
            result = result * 37 + (this.district != null ? this.district.hashCode() : 0);
            result = result * 37 + (this.districtCode != null ? this.districtCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public ResidentDistrictInfoPB() {
    }
}
