/*
 * Implements Android's Parcelable.Creator for SmsNotificationInfo: createFromParcel hands the
 * Parcel to SmsNotificationInfo's Parcel constructor, and newArray allocates a typed array.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.verify.Verifier;

final class SmsNotificationInfoCreator implements Parcelable.Creator<SmsNotificationInfo> {
    SmsNotificationInfoCreator() {
        // never executes; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public SmsNotificationInfo createFromParcel(Parcel source) {
        return new SmsNotificationInfo(source);
    }

    /**
     * A size of zero gives an empty array; elements stay null until the caller sets them.
     */
    public SmsNotificationInfo[] newArray(int size) {
        return new SmsNotificationInfo[size];
    }
}
