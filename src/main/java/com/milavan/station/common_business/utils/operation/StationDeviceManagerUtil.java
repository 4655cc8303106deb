package com.milavan.station.common_business.utils.operation;

import android.content.Context;

import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.utils.operation.WengerStationUtils;
import com.milavan.wireless.cndevice.content.DeviceCategoryEnum;

/**
 * The common-business name of the device registration helper (see
 * {@link com.milavan.station.mtop.device.StationDeviceManagerUtil}, whose result types are the
 * {@code StationConstants} keys that DeviceLifecycleManager reads), with the app's product code.
 */
public class StationDeviceManagerUtil extends com.milavan.station.mtop.device.StationDeviceManagerUtil {

    /**
     * The IoT product code of this device: the PDA one on a PDA build, the default one otherwise.
     */
    public static String getProductCode(Context context) {
        String category = DeviceCategoryEnum.getCategory(WengerStationUtils.getTTID(context));
        return DeviceCategoryEnum.PDA.getCategory().equals(category)
                ? InputParamKeys.DEVICE_TYPE_PDA : InputParamKeys.DEVICE_TYPE_DEFAULT;
    }
}
