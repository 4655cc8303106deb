// Stand-in for the older AliUser SDK's phone region row: name, calling code ("+86"), region
// domain ("CN") and its index letter.
package com.ali.user.mobile.register.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels its four strings in one fixed order, which the Parcel constructor must read back in that
 * same order.
 */
public class RegionInfo implements Parcelable {
    public String mRegionName;
    public String mRegionNumber;
    public String mDomain;
    public String mPinyin;

    public RegionInfo() {
    }

    protected RegionInfo(Parcel in) {
        mRegionName = in.readString();
        mRegionNumber = in.readString();
        mDomain = in.readString();
        mPinyin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRegionName);
        dest.writeString(mRegionNumber);
        dest.writeString(mDomain);
        dest.writeString(mPinyin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegionInfo> CREATOR = new Creator<RegionInfo>() {
        @Override
        public RegionInfo createFromParcel(Parcel in) {
            return new RegionInfo(in);
        }

        @Override
        public RegionInfo[] newArray(int size) {
            return new RegionInfo[size];
        }
    };
}
