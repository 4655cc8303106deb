/*
 * Builds one Device lazily from the phone-info and device-id helpers and caches it in a static
 * field, so later calls return that same object.
 */
package com.taobao.statistic.core;

import android.content.Context;

import com.taobao.verify.Verifier;
import com.ut.device.UTDevice;
import com.ut.mini.utils.UTMCPhoneInfoUtils;

public class DeviceInfo {

    private static Device s_device = null;

    public DeviceInfo() {
        // Never runs; only keeps a reference to Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Deprecated
    public static Device getDevice(Context context) {
        // Once a Device is cached, the context argument is ignored; a later call with another
        // context still gets the first Device.
        if (s_device != null) {
            return s_device;
        }

        Device d = new Device();

        d.setImei(UTMCPhoneInfoUtils.getImei(context));
        d.setImsi(UTMCPhoneInfoUtils.getImsi(context));
        d.setUdid(UTDevice.getUtdid(context));

        s_device = d;

        return s_device;
    }
}
