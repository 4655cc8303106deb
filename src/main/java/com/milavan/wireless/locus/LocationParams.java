/*
 * Holds the settings for taking locations: a track interval, a LocationMode, whether an address is
 * wanted and whether the location cache is on. Locus.setLocationParams hands these settings both
 * to LocusConfig and to LiveTrackingService. In a Parcel the fields travel as two ints followed by
 * two flag bytes, and the parcel constructor reads them back in exactly that order.
 */
package com.milavan.wireless.locus;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationParams implements Parcelable {

    private int trackInterval;
    private LocationMode locationMode;
    private boolean needAddress;
    private boolean locationCacheEnable;

    public LocationParams() {
    }

    public int getTrackInterval() {
        return trackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.trackInterval);
        // The enum is written as its ordinal, with -1 standing for null. Reordering LocationMode's
        // constants would change which mode a parcelled ordinal maps to.
        dest.writeInt(this.locationMode == null ? -1 : this.locationMode.ordinal());
        // Each boolean takes one byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte(this.needAddress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locationCacheEnable ? (byte) 1 : (byte) 0);
    }

    protected LocationParams(Parcel in) {
        this.trackInterval = in.readInt();
        int tmpLocationMode = in.readInt();
        // -1 restores null; any other value indexes values(), so 0 gives the first declared mode.
        this.locationMode = tmpLocationMode == -1 ? null : LocationMode.values()[tmpLocationMode];
        this.needAddress = in.readByte() != 0;
        this.locationCacheEnable = in.readByte() != 0;
    }

    public static final Creator<LocationParams> CREATOR = new Creator<LocationParams>() {
        @Override
        public LocationParams createFromParcel(Parcel in) {
            return new LocationParams(in);
        }

        @Override
        public LocationParams[] newArray(int size) {
            return new LocationParams[size];
        }
    };
}
