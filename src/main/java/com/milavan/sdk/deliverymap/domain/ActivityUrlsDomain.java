/*
 * Holds the parsed body of the activity URL request. fastjson fills url_list from the "url_list"
 * key. The object can cross a Parcel, which carries only its nested UrlList.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ActivityUrlsDomain implements Parcelable {
    @JSONField(name = "url_list")
    public UrlList url_list;

    public ActivityUrlsDomain() {
    }

    protected ActivityUrlsDomain(Parcel in) {
        // Must read exactly what writeToParcel writes. UrlList's class loader lets readParcelable
        // find that class's CREATOR, and a null url_list written by writeParcelable comes back as
        // null.
        url_list = in.readParcelable(UrlList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(url_list, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ActivityUrlsDomain> CREATOR = new Parcelable.Creator<ActivityUrlsDomain>() {
        @Override
        public ActivityUrlsDomain createFromParcel(Parcel in) {
            return new ActivityUrlsDomain(in);
        }

        @Override
        public ActivityUrlsDomain[] newArray(int size) {
            return new ActivityUrlsDomain[size];
        }
    };
}
