/*
 * Wraps a Resolution so it can ride inside RequestOption's parcel; only its int value is written,
 * and a new Resolution is built from it on reading.
 */
package com.milavan.wireless.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class VideoParam implements Parcelable {
    
    @NonNull
    private Resolution mResolution;

    /**
     * Defaults to full screen.
     */
    public VideoParam() {
        this(Resolution.RESOLUTION_FULL_SCREEN);
    }

    public VideoParam(@NonNull Resolution resolution) {
        mResolution = resolution;
    }

    protected VideoParam(Parcel in) {
        mResolution = Resolution.construct(in.readInt());
    }

    public static final Creator<VideoParam> CREATOR = new Creator<VideoParam>() {
        @Override
        public VideoParam createFromParcel(final Parcel source) {
            return new VideoParam(source);
        }

        @Override
        public VideoParam[] newArray(final int size) {
            return new VideoParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null resolution is written as full screen's value, so the reading side always gets a
        // non-null Resolution.
        dest.writeInt(mResolution == null ? Resolution.RESOLUTION_FULL_SCREEN.getValue() : mResolution.getValue());
    }

    @NonNull
    public Resolution getResolution() {
        return mResolution;
    }

    public void setResolution(@NonNull Resolution resolution) {
        mResolution = resolution;
    }
}
