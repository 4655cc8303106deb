/*
 * Extends the platform Location with an error code and message, address parts from country down to
 * street and POI name, an explicit success flag and a few integer and time fields.
 * translateAMapLocation builds one from an AMap SDK fix. The class is Parcelable: writeToParcel
 * writes the base Location first and then its own fields, and CREATOR reads the base Location back
 * before the protected constructor reads the rest in the same order, so both field lists must
 * change together.
 */
package com.milavan.wireless.locus.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;
import com.taobao.verify.Verifier;

public class SimpleLocation extends Location implements Parcelable {
    /**
     * An errorCode of 0 counts as success unless success has been set explicitly; see isSuccess.
     */
    private int errorCode;
    private String errorInfo;
    private String city;
    private String district;
    private String province;
    private String poiName;
    private String street;
    private String adCode;
    private String cityCode;
    private String address;
    private String country;
    /** Null until setSuccess; then it decides isSuccess instead of the error code. */
    private Boolean success;
    /** Location mode (1 GPS, 2 network, ...), 0 when unset. */
    private int lm;
    private int cs;
    private int satellites;
    private long locationTime;

    /**
     * The provider goes to Location; every added field starts at its default, null strings and 0
     * numbers.
     */
    public SimpleLocation(String provider) {
        super(provider);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * The cast makes the call resolve to the String constructor; a bare null would match both the
     * String and the Location constructor.
     */
    public SimpleLocation() {
        this((String) null);
    }

    /**
     * Copies only the base Location state; the added fields keep their defaults.
     */
    public SimpleLocation(Location location) {
        super(location);
    }

    /**
     * Example: errorCode 12 with success unset gives false; after setSuccess(true) the same object
     * gives true whatever the code.
     */
    public boolean isSuccess() {
        return success != null ? success : errorCode==0;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getLm() {
        return lm;
    }

    public void setLm(int lm) {
        this.lm = lm;
    }

    /**
     * cs has no getter; its value leaves the object only through writeToParcel.
     */
    public void setCs(int cs) {
        this.cs = cs;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The address-part setters return this so calls can be chained; the error, code and numeric
     * setters return void.
     */
    public SimpleLocation setCountry(String country) {
        this.country = country;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public SimpleLocation setCity(String city) {
        this.city = city;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public SimpleLocation setDistrict(String district) {
        this.district = district;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public SimpleLocation setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getPoiName() {
        return poiName;
    }

    public SimpleLocation setPoiName(String poiName) {
        this.poiName = poiName;
        return this;
    }

    public String getStreet() {
        return street;
    }

    public SimpleLocation setStreet(String street) {
        this.street = street;
        return this;
    }

    public String getAdCode() {
        return adCode;
    }

    public SimpleLocation setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public SimpleLocation setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * apsLoc must be non-null. Passing it to the Location constructor already copies the base
     * state, since AMapLocation is a Location; the setters then copy provider, coordinates, speed,
     * bearing and accuracy again and add the error and address fields. lm, cs, satellites,
     * locationTime and success are not copied and stay at defaults, so isSuccess follows the
     * copied error code.
     */
    public static SimpleLocation translateAMapLocation(AMapLocation apsLoc) {
        SimpleLocation simpleLocation = new SimpleLocation(apsLoc);
        simpleLocation.setProvider(apsLoc.getProvider());
        simpleLocation.setLatitude(apsLoc.getLatitude());
        simpleLocation.setLongitude(apsLoc.getLongitude());
        simpleLocation.setAltitude(apsLoc.getAltitude());

        simpleLocation.setErrorInfo(apsLoc.getErrorInfo());
        simpleLocation.setErrorCode(apsLoc.getErrorCode());

        simpleLocation.setSpeed(apsLoc.getSpeed());
        simpleLocation.setBearing(apsLoc.getBearing());
        simpleLocation.setAccuracy(apsLoc.getAccuracy());

        simpleLocation.setCity(apsLoc.getCity());
        simpleLocation.setDistrict(apsLoc.getDistrict());
        simpleLocation.setProvince(apsLoc.getProvince());
        simpleLocation.setPoiName(apsLoc.getPoiName());

        simpleLocation.setStreet(apsLoc.getStreet());
        simpleLocation.setAdCode(apsLoc.getAdCode());
        simpleLocation.setCityCode(apsLoc.getCityCode());
        simpleLocation.setAddress(apsLoc.getAddress());
        simpleLocation.setCountry(apsLoc.getCountry());

        return simpleLocation;
    }

    @Override
    public String toString() {
        // Lists only the error and address fields before appending Location's own text; country,
        // success, lm, cs, satellites and locationTime are left out.
        return "SimpleLocation{" +
                "errorCode=" + errorCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", province='" + province + '\'' +
                ", poiName='" + poiName + '\'' +
                ", street='" + street + '\'' +
                ", adCode='" + adCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", address='" + address + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorInfo);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.province);
        dest.writeString(this.poiName);
        dest.writeString(this.street);
        dest.writeString(this.adCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.address);
        dest.writeString(this.country);
        // success is written as three states, -1 for null, 1 for true, 0 for false, so a parcel
        // round trip keeps the unset case that isSuccess depends on.
        dest.writeInt(this.success == null ? -1 : (this.success ? 1 : 0));
        dest.writeInt(this.lm);
        dest.writeInt(this.cs);
        dest.writeInt(this.satellites);
        dest.writeLong(this.locationTime);
    }

    /**
     * Expects in to be positioned just after the base Location data, which CREATOR has already
     * read into location. Reads must follow writeToParcel's order exactly, otherwise every later
     * field comes from the wrong slot.
     */
    protected SimpleLocation(Parcel in, Location location) {
        super(location);
        this.errorCode = in.readInt();
        this.errorInfo = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.province = in.readString();
        this.poiName = in.readString();
        this.street = in.readString();
        this.adCode = in.readString();
        this.cityCode = in.readString();
        this.address = in.readString();
        this.country = in.readString();
        int successFlag = in.readInt();
        this.success = successFlag == -1 ? null : successFlag == 1;
        this.lm = in.readInt();
        this.cs = in.readInt();
        this.satellites = in.readInt();
        this.locationTime = in.readLong();
    }

    public static final Creator<SimpleLocation> CREATOR = new Creator<SimpleLocation>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public SimpleLocation createFromParcel(Parcel source) {
            // Location.CREATOR consumes the base fields first, leaving source at the first added
            // field for the protected constructor.
            Location location=Location.CREATOR.createFromParcel(source);
            return new SimpleLocation(source,location);
        }

        @Override
        public SimpleLocation[] newArray(int size) {
            return new SimpleLocation[size];
        }
    };
}
