/*
 * Carries the place details of a reverse-geocoding result as a Wire protobuf message:
 * administrative names and codes from country down to street and number, the point's latitude and
 * longitude, a direction and distance, and three Boolean flags. Each of the 24 fields is bound to
 * a wire tag from 1 to 24. fillTagValue sets them one tag at a time, and the copy constructor
 * copies them all from another instance. equals and hashCode both cover all 24 fields in tag
 * order, so a new field must be added to fillTagValue, the copy constructor, equals and hashCode
 * together.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.STRING;

public final class ReGeocodePB extends Message {

    /**
     * Nothing in this class reads these defaults; every field starts as null, so callers that want
     * the defaults must apply them themselves.
     */
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_COUNTRYCODE = "";
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_PROVINCESIMPLENAME = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYSIMPLENAME = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final String DEFAULT_DISTRICTSIMPLENAME = "";
    public static final String DEFAULT_TOWNSHIP = "";
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_STREET = "";
    public static final String DEFAULT_NUMBER = "";
    public static final Double DEFAULT_LATITUDE = 0.0;
    public static final Double DEFAULT_LONGITUDE = 0.0;
    public static final String DEFAULT_DIRECTION = "";
    public static final Double DEFAULT_DISTANCE = 0.0;
    /**
     * These two flags default to true and isMunicipality defaults to false, but the fields
     * themselves still start as null.
     */
    public static final Boolean DEFAULT_CHINESEMAINLAND = true;
    public static final Boolean DEFAULT_CHINA = true;
    public static final Boolean DEFAULT_ISMUNICIPALITY = false;
    public static final String DEFAULT_CITYADCODE = "";
    public static final String DEFAULT_DISTRICTADCODE = "";
    public static final String DEFAULT_PROVINCEADCODE = "";
    public static final int TAG_COUNTRY = 1;
    public static final int TAG_COUNTRYCODE = 2;
    public static final int TAG_ADDRESS = 3;
    public static final int TAG_PROVINCE = 4;
    public static final int TAG_PROVINCESIMPLENAME = 5;
    public static final int TAG_CITYCODE = 6;
    public static final int TAG_CITY = 7;
    public static final int TAG_CITYSIMPLENAME = 8;
    public static final int TAG_DISTRICT = 9;
    public static final int TAG_DISTRICTSIMPLENAME = 10;
    public static final int TAG_TOWNSHIP = 11;
    public static final int TAG_ADCODE = 12;
    public static final int TAG_STREET = 13;
    public static final int TAG_NUMBER = 14;
    public static final int TAG_LATITUDE = 15;
    public static final int TAG_LONGITUDE = 16;
    public static final int TAG_DIRECTION = 17;
    public static final int TAG_DISTANCE = 18;
    public static final int TAG_CHINESEMAINLAND = 19;
    public static final int TAG_CHINA = 20;
    public static final int TAG_ISMUNICIPALITY = 21;
    public static final int TAG_CITYADCODE = 22;
    public static final int TAG_DISTRICTADCODE = 23;
    public static final int TAG_PROVINCEADCODE = 24;
    @ProtoField(tag = 1, type = STRING)
    public String country;
    @ProtoField(tag = 2, type = STRING)
    public String countryCode;
    @ProtoField(tag = 3, type = STRING)
    public String address;
    @ProtoField(tag = 4, type = STRING)
    public String province;
    @ProtoField(tag = 5, type = STRING)
    public String provinceSimpleName;
    @ProtoField(tag = 6, type = STRING)
    public String cityCode;
    @ProtoField(tag = 7, type = STRING)
    public String city;
    @ProtoField(tag = 8, type = STRING)
    public String citySimpleName;
    @ProtoField(tag = 9, type = STRING)
    public String district;
    @ProtoField(tag = 10, type = STRING)
    public String districtSimpleName;
    @ProtoField(tag = 11, type = STRING)
    public String township;
    /**
     * Tag 12 holds a general adcode, separate from the city, district and province adcodes at tags
     * 22 to 24.
     */
    @ProtoField(tag = 12, type = STRING)
    public String adcode;
    @ProtoField(tag = 13, type = STRING)
    public String street;
    @ProtoField(tag = 14, type = STRING)
    public String number;
    /**
     * The three numeric fields are boxed Doubles, so an unset value is null rather than 0.0.
     */
    @ProtoField(tag = 15, type = DOUBLE)
    public Double latitude;
    @ProtoField(tag = 16, type = DOUBLE)
    public Double longitude;
    @ProtoField(tag = 17, type = STRING)
    public String direction;
    @ProtoField(tag = 18, type = DOUBLE)
    public Double distance;
    @ProtoField(tag = 19, type = BOOL)
    public Boolean chineseMainLand;
    @ProtoField(tag = 20, type = BOOL)
    public Boolean china;
    @ProtoField(tag = 21, type = BOOL)
    public Boolean isMunicipality;
    @ProtoField(tag = 22, type = STRING)
    public String cityAdcode;
    @ProtoField(tag = 23, type = STRING)
    public String districtAdcode;
    @ProtoField(tag = 24, type = STRING)
    public String provinceAdcode;

    /**
     * Leaves all 24 fields null; the message is built afterwards through fillTagValue or public
     * field writes.
     */
    public ReGeocodePB() {
    }

    /**
     * Assigns obj to the field for the given tag and returns this so calls can be chained. Tags
     * 15, 16 and 18 expect a Double; 19 to 21 expect a Boolean; every other tag from 1 to 24
     * expects a String. A value of another type makes the cast throw ClassCastException.
     */
    public ReGeocodePB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1: {
                country = (String) obj;
                return this;
            }
            case 2: {
                countryCode = (String) obj;
                return this;
            }
            case 3: {
                address = (String) obj;
                return this;
            }
            case 4: {
                province = (String) obj;
                return this;
            }
            case 5: {
                provinceSimpleName = (String) obj;
                return this;
            }
            case 6: {
                cityCode = (String) obj;
                return this;
            }
            case 7: {
                city = (String) obj;
                return this;
            }
            case 8: {
                citySimpleName = (String) obj;
                return this;
            }
            case 9: {
                district = (String) obj;
                return this;
            }
            case 10: {
                districtSimpleName = (String) obj;
                return this;
            }
            case 11: {
                township = (String) obj;
                return this;
            }
            case 12: {
                adcode = (String) obj;
                return this;
            }
            case 13: {
                street = (String) obj;
                return this;
            }
            case 14: {
                number = (String) obj;
                return this;
            }
            case 15: {
                // Latitude, longitude and distance must arrive as Double; an Integer or Float here
                // fails the cast and does not widen.
                latitude = (Double) obj;
                return this;
            }
            case 16: {
                longitude = (Double) obj;
                return this;
            }
            case 17: {
                direction = (String) obj;
                return this;
            }
            case 18: {
                distance = (Double) obj;
                return this;
            }
            case 19: {
                // Tags 19 to 21 are the only Boolean fields in this message.
                chineseMainLand = (Boolean) obj;
                return this;
            }
            case 20: {
                china = (Boolean) obj;
                return this;
            }
            case 21: {
                isMunicipality = (Boolean) obj;
                return this;
            }
            case 22: {
                cityAdcode = (String) obj;
                return this;
            }
            case 23: {
                districtAdcode = (String) obj;
                return this;
            }
            case 24: {
                provinceAdcode = (String) obj;
                return this;
            }
            // An unknown tag is ignored and the message is returned unchanged, so values for tags
            // outside 1 to 24 are silently dropped.
            default:
                break;
        }
        return this;
    }

    /**
     * Copies every field by reference. All of them are String, Double or Boolean, which are
     * immutable, so the copy and the source share no mutable state.
     */
    public ReGeocodePB(ReGeocodePB builder) {
        super(builder);
        // A null builder leaves every field null after the superclass constructor runs.
        if (builder == null) {
            return;
        }
        this.country = builder.country;
        this.countryCode = builder.countryCode;
        this.address = builder.address;
        this.province = builder.province;
        this.provinceSimpleName = builder.provinceSimpleName;
        this.cityCode = builder.cityCode;
        this.city = builder.city;
        this.citySimpleName = builder.citySimpleName;
        this.district = builder.district;
        this.districtSimpleName = builder.districtSimpleName;
        this.township = builder.township;
        this.adcode = builder.adcode;
        this.street = builder.street;
        this.number = builder.number;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.direction = builder.direction;
        this.distance = builder.distance;
        this.chineseMainLand = builder.chineseMainLand;
        this.china = builder.china;
        this.isMunicipality = builder.isMunicipality;
        this.cityAdcode = builder.cityAdcode;
        this.districtAdcode = builder.districtAdcode;
        this.provinceAdcode = builder.provinceAdcode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The class is final, so only another ReGeocodePB passes this test. The && chain stops at
        // the first field that differs, checking in tag order from country to provinceAdcode.
        if (obj instanceof ReGeocodePB) {
            ReGeocodePB other = (ReGeocodePB) obj;
            return equals(this.country, other.country) && equals(this.countryCode, other.countryCode)
                   && equals(this.address, other.address) && equals(this.province, other.province)
                   && equals(this.provinceSimpleName, other.provinceSimpleName)
                   && equals(this.cityCode, other.cityCode) && equals(this.city, other.city)
                   && equals(this.citySimpleName, other.citySimpleName)
                   && equals(this.district, other.district)
                   && equals(this.districtSimpleName, other.districtSimpleName)
                   && equals(this.township, other.township) && equals(this.adcode, other.adcode)
                   && equals(this.street, other.street) && equals(this.number, other.number)
                   && equals(this.latitude, other.latitude) && equals(this.longitude, other.longitude)
                   && equals(this.direction, other.direction) && equals(this.distance, other.distance)
                   && equals(this.chineseMainLand, other.chineseMainLand) && equals(this.china, other.china)
                   && equals(this.isMunicipality, other.isMunicipality)
                   && equals(this.cityAdcode, other.cityAdcode)
                   && equals(this.districtAdcode, other.districtAdcode)
                   && equals(this.provinceAdcode, other.provinceAdcode);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // hashCode is the inherited cache field; 0 is treated as "not yet computed".
        int result = hashCode;
        if (result == 0) {
            // Null fields contribute 0 here, with no list field to add 1. An instance with all 24
            // fields null therefore computes 0, stores 0, and is rehashed on every call.
            result = this.country != null ? this.country.hashCode() : 0;
            result = result * 37 + (this.countryCode != null ? this.countryCode.hashCode() : 0);
            result = result * 37 + (this.address != null ? this.address.hashCode() : 0);
            result = result * 37 + (this.province != null ? this.province.hashCode() : 0);
            result = result * 37 + (this.provinceSimpleName != null ? this.provinceSimpleName.hashCode() : 0);
            result = result * 37 + (this.cityCode != null ? this.cityCode.hashCode() : 0);
            result = result * 37 + (this.city != null ? this.city.hashCode() : 0);
            result = result * 37 + (this.citySimpleName != null ? this.citySimpleName.hashCode() : 0);
            result = result * 37 + (this.district != null ? this.district.hashCode() : 0);
            result = result * 37 + (this.districtSimpleName != null ? this.districtSimpleName.hashCode() : 0);
            result = result * 37 + (this.township != null ? this.township.hashCode() : 0);
            result = result * 37 + (this.adcode != null ? this.adcode.hashCode() : 0);
            result = result * 37 + (this.street != null ? this.street.hashCode() : 0);
            result = result * 37 + (this.number != null ? this.number.hashCode() : 0);
            // Double.hashCode comes from the value's bit pattern, so 0.0 and -0.0 latitudes hash
            // differently.
            result = result * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
            result = result * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
            result = result * 37 + (this.direction != null ? this.direction.hashCode() : 0);
            result = result * 37 + (this.distance != null ? this.distance.hashCode() : 0);
            result = result * 37 + (this.chineseMainLand != null ? this.chineseMainLand.hashCode() : 0);
            result = result * 37 + (this.china != null ? this.china.hashCode() : 0);
            result = result * 37 + (this.isMunicipality != null ? this.isMunicipality.hashCode() : 0);
            result = result * 37 + (this.cityAdcode != null ? this.cityAdcode.hashCode() : 0);
            result = result * 37 + (this.districtAdcode != null ? this.districtAdcode.hashCode() : 0);
            result = result * 37 + (this.provinceAdcode != null ? this.provinceAdcode.hashCode() : 0);
            // The stored result is not reset when a public field is later reassigned, so a message
            // should not change after it is hashed, for example while it is a key in a HashMap.
            hashCode = result;
        }
        return result;
    }
}
