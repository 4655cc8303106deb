/*
 * Builds a BusinessDeviceInfo from the terminal's TTID category, the station id and build
 * properties, then asks IOTDeviceManager to register it. Both outcomes go through
 * sendMqttBroadcast. It first reports to the caller's RegisterCallback, then starts the device-ID
 * service on a pool thread and sends the MQTT action broadcast. The error "DEVICE_HAS_REGISTERED"
 * counts as success, and a real success also refreshes the station's device info.
 */
package com.milavan.station.utils.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.model.BusinessDeviceInfo;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.DeviceTypeEnum;
import com.milavan.station.constants.DmcEntityTypeEnum;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.log.StationLogger;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.ids.OpenDeviceIdsBusinessService;
import com.milavan.wireless.cndevice.content.DeviceCategoryEnum;

/**
 * 工具类
 */
public class StationDeviceManagerUtil {

    /**
     * Runs on the shared fixed thread pool instead of the caller's thread; a failed submission is
     * caught and dropped.
     */
    private static void openDeviceIDSService(Context context) {

        try {
            ThreadUtil.getFixedThreadPool().submit(new Runnable() {

                @Override
                public void run() {

                    OpenDeviceIdsBusinessService.openDeviceIDSService(context);
                }
            });
        } catch (Exception ex) {
            String strTemp = "openDeviceIDSService Failed " + ex.toString();
        }
    }
    
    public static void regiestDeviceManager(final Context context, final RegisterCallback registerCallback) {

        BusinessDeviceInfo businessDeviceInfo = new BusinessDeviceInfo();

        String tid = WengerStationUtils.getTTID(context);
        String category = DeviceCategoryEnum.getCategory(tid);

        businessDeviceInfo.setCategory(category);
        // The PDA-or-default deviceType goes only to registerDevice; the info object itself always
        // carries MAIN_DEVICE.
        String deviceType = InputParamKeys.DEVICE_TYPE_DEFAULT;
        if (DeviceCategoryEnum.PDA.getCategory().equals(category)) {
            deviceType = InputParamKeys.DEVICE_TYPE_PDA;
        }
        businessDeviceInfo.setDeviceType(DeviceTypeEnum.MAIN_DEVICE.getDeviceType());
        businessDeviceInfo.setEntityId(StationUtils.getStationId());
        businessDeviceInfo.setEntityType(DmcEntityTypeEnum.STATION_IoT.getEntityType());
        businessDeviceInfo.setAlias(Build.DEVICE);

        // Falls back to a fixed name when Build.PRODUCT is null or empty.
        String strName = Build.PRODUCT;
        if(TextUtils.isEmpty(strName)){
            strName = "StationDevice";
        }
        businessDeviceInfo.setName(strName);

        IOTDeviceManager.getInstance().registerDevice(context, deviceType, businessDeviceInfo, new IOTDeviceManager.RegisterCallback() {
            @Override
            public void onError(String s, String s1) {

                String strTemp = "registerDevice s= " + s + " ,s1=" + s1;
                StationLogger.log(strTemp);
                // 设备已注册也按成功处理
                if (s1.equalsIgnoreCase("DEVICE_HAS_REGISTERED")) {
                    sendMqttBroadcast(context, registerCallback, InputParamKeys.REGISTER_RESULT_SUCCESS, s, s1);
                } else {
                    sendMqttBroadcast(context, registerCallback, InputParamKeys.REGISTER_RESULT_FAILED, s, s1);
                }


            }

            @Override
            public void onSuccess(DeviceInfo deviceInfo) {

                // The caller is notified before the station's device info is updated, and only
                // when station info is present.
                sendMqttBroadcast(context, registerCallback, InputParamKeys.REGISTER_RESULT_SUCCESS, null, null);
                StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();
                if (stationInfo != null) {
                    WengerStationUtils.updateDeviceInfo(context, stationInfo);
                }
            }
        });
    }

    public interface RegisterCallback {

        void onRegiestResultCallback(String result, String s2, String s1);

    }

    /**
     * One Intent shared by every broadcast; only its action is ever set on it.
     */
    private static final Intent mqttIntent = new Intent();

    /**
     * The caller's callback runs first, then the ID service starts and the broadcast goes out, in
     * the same order for success and failure.
     */
    private static void sendMqttBroadcast(Context context, RegisterCallback registerCallback, String result, String s, String s1) {
        if (registerCallback != null) {
            registerCallback.onRegiestResultCallback(result, s, s1);
        }
        openDeviceIDSService(context);
        Intent mqttIntent = StationDeviceManagerUtil.mqttIntent;
        mqttIntent.setAction(InputParamKeys.ACTION_MQTT_BROADCAST);
        context.sendBroadcast(mqttIntent);
    }


}
