/*
 * Supplies Android's Parcelable.Creator for ShortMessage, so a parceled message is restored by
 * passing the Parcel straight to ShortMessage's Parcel constructor.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.verify.Verifier;

final class ShortMessageCreator implements Parcelable.Creator<ShortMessage> {
    ShortMessageCreator() {
        // never executes; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public ShortMessage createFromParcel(Parcel source) {
        return new ShortMessage(source);
    }

    /**
     * A negative size throws NegativeArraySizeException.
     */
    public ShortMessage[] newArray(int size) {
        return new ShortMessage[size];
    }
}
