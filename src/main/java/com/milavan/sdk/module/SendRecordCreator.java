/*
 * Turns Parcel data back into SendRecord instances for Android's Parcelable.Creator interface; the
 * read order lives entirely in SendRecord's Parcel constructor.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.verify.Verifier;

final class SendRecordCreator implements Parcelable.Creator<SendRecord> {
    SendRecordCreator() {
        // never executes; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public SendRecord createFromParcel(Parcel source) {
        return new SendRecord(source);
    }

    /**
     * Every slot starts null, as the Creator contract expects.
     */
    public SendRecord[] newArray(int size) {
        return new SendRecord[size];
    }
}
