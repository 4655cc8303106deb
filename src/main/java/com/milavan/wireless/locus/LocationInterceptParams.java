/*
 * Bundles the event TrackParams with an ExtendParams and lets both travel through a Parcel. The
 * no-arg constructor sets neither field, so both getters can return null until the setters are
 * called.
 */
package com.milavan.wireless.locus;

import com.milavan.wireless.locus.model.TrackParams;
import android.os.Parcel;
import android.os.Parcelable;

public class LocationInterceptParams implements Parcelable {

    private TrackParams eventParams;
    private ExtendParams extendParams;

    public LocationInterceptParams() {
    }

    public void setEventParams(TrackParams eventParams) {
        this.eventParams = eventParams;
    }

    public TrackParams getEventParams() {
        return eventParams;
    }

    public void setExtendParams(ExtendParams extendParams) {
        this.extendParams = extendParams;
    }

    public ExtendParams getExtendParams() {
        return extendParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TrackParams goes through Java serialization and ExtendParams through its own Parcelable
        // form. The parcel constructor must read them in this same order.
        dest.writeSerializable(this.eventParams);
        dest.writeParcelable(this.extendParams, flags);
    }

    protected LocationInterceptParams(Parcel in) {
        this.eventParams = (TrackParams) in.readSerializable();
        // Passing ExtendParams' class loader lets the Parcel load that class and find its CREATOR
        // while unparcelling.
        this.extendParams = in.readParcelable(ExtendParams.class.getClassLoader());
    }

    public static final Creator<LocationInterceptParams> CREATOR = new Creator<LocationInterceptParams>() {
        @Override
        public LocationInterceptParams createFromParcel(Parcel in) {
            return new LocationInterceptParams(in);
        }

        @Override
        public LocationInterceptParams[] newArray(int size) {
            return new LocationInterceptParams[size];
        }
    };
}
