/*
 * Immutable data for the header card: locker name, address and phone.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;

class HeaderCard {

    @NonNull
    final String address, phone, name;

    HeaderCard(@NonNull String name, @NonNull String address, @NonNull String phone) {
        this.name = name;
        this.address = address;
        this.phone = phone;
    }

}
