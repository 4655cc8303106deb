/*
 * Answers getDeviceInfo with the JSON object built by DeviceInfoProvider.collect, serialized as
 * is. Any exception during collection or serialization becomes onFail with code -1 and the message
 * "error".
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;

import app.util.DeviceInfoProvider;
import app.util.HybridCall;
import app.util.HybridPlugin;

@HBDomain
public class DeviceHybrid implements HybridPlugin {

    @HBMethod
    public void getDeviceInfo(final HybridCall context) {
        try {
            String result = DeviceInfoProvider.collect().toJSONString();
            context.onSuccessDirect(result);
        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
