/*
 * Carries one image's storage path and its selected flag, and flattens both into a Parcel so a
 * selection can pass between Android components; the Creator rebuilds it through the protected
 * Parcel constructor.
 */
package com.milavan.station.widgets.album.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CustomGallery implements Parcelable {
    public String sdcardPath;
    public boolean isSeleted = false;

    public CustomGallery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@androidx.annotation.NonNull Parcel dest, int flags) {
        // Write order is the string then one byte; the Parcel constructor reads them back in that
        // same order, so both must change together.
        dest.writeString(this.sdcardPath);
        dest.writeByte(this.isSeleted ? (byte) 1 : (byte) 0);
    }

    protected CustomGallery(@androidx.annotation.NonNull Parcel in) {
        this.sdcardPath = in.readString();
        this.isSeleted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CustomGallery> CREATOR = new Parcelable.Creator<CustomGallery>() {
        @androidx.annotation.NonNull
        @Override
        public CustomGallery createFromParcel(@androidx.annotation.NonNull Parcel source) {
            return new CustomGallery(source);
        }

        @androidx.annotation.NonNull
        @Override
        public CustomGallery[] newArray(int size) {
            return new CustomGallery[size];
        }
    };
}
