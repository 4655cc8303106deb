/*
 * Fallback identity source used until another provider is set: a fixed product code, the
 * DeviceUtil device ID and an empty secret.
 */
package com.milavan.wenger_base.basic;

import com.milavan.wenger_base.utils.DeviceUtil;

public class DefaultProvider implements BasicProvider {
    @Override
    public String getProductCode() {
        return "cabinet";
    }

    @Override
    public String getUniqueId() {
        return DeviceUtil.getDeviceID();
    }

    @Override
    public String getUniqueSecret() {
        return "";
    }
}
