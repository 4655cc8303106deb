/*
 * Holds a list of URL strings parsed from a JSON key literally named "string". It carries that
 * list through a Parcel as a plain string list.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UrlList implements Parcelable {
    @JSONField(name = "string")
    public List<String> urls;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList pairs with createStringArrayList in the Parcel constructor, and a null
        // list stays null across the Parcel.
        dest.writeStringList(this.urls);
    }

    public UrlList() {
    }

    protected UrlList(Parcel in) {
        this.urls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<UrlList> CREATOR = new Parcelable.Creator<UrlList>() {
        @Override
        public UrlList createFromParcel(Parcel source) {
            return new UrlList(source);
        }

        @Override
        public UrlList[] newArray(int size) {
            return new UrlList[size];
        }
    };
}
