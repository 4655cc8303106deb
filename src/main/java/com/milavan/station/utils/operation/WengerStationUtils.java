package com.milavan.station.utils.operation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.model.BusinessDeviceInfo;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.station.MilavanApplication;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.constants.DeviceTypeEnum;
import com.milavan.station.constants.DmcEntityTypeEnum;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.wenger_init.WengerInit;
import com.milavan.wireless.cndevice.content.DeviceCategoryEnum;

import app.util.DeviceFeatureHelper;

/**
 * The station's side of the device-operations (wenger / IoT) libraries: starting them, the ids
 * they report under, and keeping the registered device's station up to date.
 */
public class WengerStationUtils {

    private static final String TAG = "WengerStationUtils";

    public static void init(Context context) {
        WengerInit.init(context);
    }

    public static String getTTID(Context context) {
        return DeviceFeatureHelper.getTtid(context);
    }

    /**
     * The app key of the current stage, which the log and device services use as app id.
     */
    public static String getAppId() {
        return DeviceFeatureHelper.getOnlineAppKey(StationFoundation.getInstance().getStage(), MilavanApplication.getInstance());
    }

    public static boolean isCanRegisterDevice(Context context) {
        return StationAndDeviceInfoUtils.isCanRegisterDevice(context);
    }

    /**
     * Registers the device again with the station now signed in, so its business record names
     * that station; an already registered device has its record updated.
     */
    public static void updateDeviceInfo(Context context, StationInfoData stationInfo) {
        if (stationInfo == null || TextUtils.isEmpty(stationInfo.getStationId())) {
            return;
        }
        String category = DeviceCategoryEnum.getCategory(getTTID(context));
        BusinessDeviceInfo info = new BusinessDeviceInfo();
        info.setCategory(category);
        info.setDeviceType(DeviceTypeEnum.MAIN_DEVICE.getDeviceType());
        info.setEntityId(stationInfo.getStationId());
        info.setEntityType(DmcEntityTypeEnum.STATION_IoT.getEntityType());
        info.setAlias(Build.DEVICE);
        info.setName(TextUtils.isEmpty(Build.PRODUCT) ? "StationDevice" : Build.PRODUCT);
        String deviceType = DeviceCategoryEnum.PDA.getCategory().equals(category)
                ? InputParamKeys.DEVICE_TYPE_PDA : InputParamKeys.DEVICE_TYPE_DEFAULT;
        IOTDeviceManager.getInstance().registerDevice(context, deviceType, info, new IOTDeviceManager.RegisterCallback() {
            @Override
            public void onError(String msg, String code) {
                TLogWrapper.loge(TAG, "updateDeviceInfo", code + ": " + msg);
            }

            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                TLogWrapper.logi(TAG, "updateDeviceInfo", "station " + stationInfo.getStationId());
            }
        });
    }
}
