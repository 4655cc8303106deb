package com.milavan.station.foundation.sensor;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.station.foundation.toolkit.callback.Callback;

/**
 * ARouter service that gathers the device and account information sent with risk checks, as a
 * JSON string.
 */
public interface IAuthInformation extends IProvider {

    /**
     * ARouter path under which the implementation of this provider is registered.
     */
    String ROUTE_PATH = "/service/auth_information";

    void fetchAuthInformation(Context context, Callback<String, Void> callback);
}
