package com.milavan.station.bridge.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.milavan.station.foundation.sensor.IAuthInformation;
import com.milavan.station.foundation.toolkit.callback.Callback;
import com.milavan.station.ui.activity.helper.FeatureUtils;

/**
 * Registered with ARouter as the IAuthInformation service: the information FeatureUtils gathers
 * (device ids, account, address, location, wifi), as a JSON string; an empty result is an error.
 */
@Route(path = IAuthInformation.ROUTE_PATH)
public class AuthInformationImpl implements IAuthInformation {

    @Override
    public void fetchAuthInformation(Context context, final Callback<String, Void> callback) {
        FeatureUtils.fetchAuthInformation(context, authInfo -> {
            if (callback == null) {
                return;
            }
            if (TextUtils.isEmpty(authInfo)) {
                callback.error(null);
            } else {
                callback.success(authInfo);
            }
        });
    }

    @Override
    public void init(Context context) {
    }
}
