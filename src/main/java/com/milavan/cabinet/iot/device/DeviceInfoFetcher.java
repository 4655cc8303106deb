/*
 * Collects the device's hardware, ROM and system details from IotCommonDeviceUtils into a new
 * DeviceDTO, with fixed values for device type, entity type and system type. The product code
 * changes only two things: which identifier fills the IMEI field, and whether MAC addresses are
 * read.
 */
package com.milavan.cabinet.iot.device;

import android.content.Context;
import android.provider.Settings;

import com.milavan.wireless.cndevice.content.DeviceFeatureConstantsEnum;

public class DeviceInfoFetcher {

    /**
     * 	获取设备基本信息
     *
     */
    public static DeviceDTO getDeviceInformation(Context context,String productCode){

        final DeviceDTO deviceDTO = new DeviceDTO();
        final IotCommonDeviceUtils deviceUtils = new IotCommonDeviceUtils(context);
        deviceDTO.setName(IotCommonDeviceUtils.getModel());
        deviceDTO.setAlias(deviceUtils.getDeviceName(context));
        deviceDTO.setBrand(deviceUtils.getManufacturer());
        deviceDTO.setCpuInfo(deviceUtils.getCpuInfo());
        deviceDTO.setDeviceModel(IotCommonDeviceUtils.getModel());
        deviceDTO.setDeviceType(1);
        deviceDTO.setDisplayInfo(deviceUtils.getDisplayInfo());
        deviceDTO.setEntityType(1);
        try {
            // For STATION_PHONE the utdid is used as the IMEI. Other products use the Android ID,
            // and any exception while reading it also falls back to the utdid.
            if ("STATION_PHONE".equals(productCode)) {
                deviceDTO.setImei(deviceUtils.getUtdid());
            } else {
                deviceDTO.setImei(Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        }catch (Exception e){
            deviceDTO.setImei(deviceUtils.getUtdid());
        }
        deviceDTO.setRomBaseband(deviceUtils.getRomBaseBand(context));
        deviceDTO.setRomType(deviceUtils.getRomType(context));
        deviceDTO.setRomVersion(deviceUtils.getRomVersionCode(context));
        // STATION_PHONE devices get no SIM or Wi-Fi MAC address, so those fields stay unset in the
        // DTO.
        if (!"STATION_PHONE".equals(productCode)) {
            deviceDTO.setSimMacAddress(deviceUtils.getSimMacAddress(context));
            deviceDTO.setWifiMacAddress(deviceUtils.getWifiMacAddress(context));
        }
        deviceDTO.setSystemType("Android");
        deviceDTO.setSystemVersion(deviceUtils.getSDKVersionName());
        deviceDTO.setUtdid(deviceUtils.getUtdid());
        deviceDTO.setRoProductDevice(deviceUtils.getRoProductDevice(context));
        deviceDTO.setRoProductName(deviceUtils.getRoProductName(context));
        // The product device, product name and app version are stored again as feature entries
        // keyed by DeviceFeatureConstantsEnum, alongside the plain fields set above.
        deviceDTO.addFeature(DeviceFeatureConstantsEnum.RO_PRODUCT_DEVICE.getKey(), deviceUtils.getRoProductDevice(context));
        deviceDTO.addFeature(DeviceFeatureConstantsEnum.RO_PRODUCT_NAME.getKey(), deviceUtils.getRoProductName(context));
        deviceDTO.addFeature(DeviceFeatureConstantsEnum.RO_APP_VERSION.getKey(), deviceUtils.getVerName());
        return deviceDTO;
    }
}
