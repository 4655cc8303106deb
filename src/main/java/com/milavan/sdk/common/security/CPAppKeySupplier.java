/*
 * Supplies the app key by asking the SDK singleton's key data provider for index 0, so the result
 * depends on which provider the SDK was set up with.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

import com.milavan.sdk.CourierSDK;

public class CPAppKeySupplier implements AppKeySupplier {
    private final Context context;

    public CPAppKeySupplier(Context context) {
        this.context = context;
    }

    @Override
    public String get() {
        return CourierSDK.instance().getiKeyDataProvider().getAppKeyByIndex(context, 0);
    }
}
