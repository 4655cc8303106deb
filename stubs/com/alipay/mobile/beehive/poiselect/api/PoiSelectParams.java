// Stand-in for Beehive's POI picker parameters (not served by any registry): read from the start
// Bundle under the field names, and handed to the list screen as a Parcelable.
package com.alipay.mobile.beehive.poiselect.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PoiSelectParams implements Parcelable {
    public String mode;
    public String appId;
    public String appKey;
    public String city;
    public String searchHint;
    public double longitude;
    public double latitude;
    public boolean showPoiDistance;
    public String jsApiTag;
    public long jsApiStartTime;

    public PoiSelectParams() {
    }

    public PoiSelectParams(Bundle bundle) {
        mode = bundle.getString("mode");
        appId = bundle.getString("appId");
        appKey = bundle.getString("appKey");
        city = bundle.getString("city");
        searchHint = bundle.getString("searchHint");
        longitude = bundle.getDouble("longitude");
        latitude = bundle.getDouble("latitude");
        showPoiDistance = bundle.getBoolean("showPoiDistance");
        jsApiTag = bundle.getString("jsApiTag");
        jsApiStartTime = bundle.getLong("jsApiStartTime");
    }

    protected PoiSelectParams(Parcel in) {
        mode = in.readString();
        appId = in.readString();
        appKey = in.readString();
        city = in.readString();
        searchHint = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        showPoiDistance = in.readInt() != 0;
        jsApiTag = in.readString();
        jsApiStartTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mode);
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(city);
        dest.writeString(searchHint);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(showPoiDistance ? 1 : 0);
        dest.writeString(jsApiTag);
        dest.writeLong(jsApiStartTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiSelectParams> CREATOR = new Creator<PoiSelectParams>() {
        @Override
        public PoiSelectParams createFromParcel(Parcel in) {
            return new PoiSelectParams(in);
        }

        @Override
        public PoiSelectParams[] newArray(int size) {
            return new PoiSelectParams[size];
        }
    };
}
