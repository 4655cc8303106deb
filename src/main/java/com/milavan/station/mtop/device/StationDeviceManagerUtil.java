/*
 * Registers this device with the IoT device manager as the main device of the current station,
 * then reports the outcome and announces it. The device category comes from the ttid resource
 * string, the alias from Build.DEVICE and the name from Build.PRODUCT or a fixed fallback. A clean
 * success and a DEVICE_HAS_REGISTERED error both count as REGIEST_SUCCESS. Any other error is
 * logged, reported and counted as REGIEST_FAILED. Every outcome ends in sendMqttBroadcast, which
 * calls the optional caller callback, queues the open device ID service on a pool thread and sends
 * the MQTT push action through one shared static Intent.
 */
package com.milavan.station.mtop.device;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.model.BusinessDeviceInfo;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.station.R;
import com.milavan.station.constants.DeviceTypeEnum;
import com.milavan.station.constants.DmcEntityTypeEnum;
import com.milavan.station.trace.TraceLogger;
import com.milavan.station.trace.TraceReporter;
import com.milavan.station.utils.AppUtils;
import com.milavan.station.utils.RomUpdateHelper;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.ids.OpenDeviceIdsBusinessService;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.wireless.cndevice.content.DeviceCategoryEnum;

public class StationDeviceManagerUtil {
    private static final String TAG = "StationDeviceManagerUtil";

    /**
     * The same Intent is reused for every broadcast, and its action is set again before each send.
     */
    private static Intent mqttItent = new Intent();

    /**
     * type is REGIEST_SUCCESS or REGIEST_FAILED, and code and msg are the registration error pair,
     * both null on a clean success.
     */
    public interface RegisterCallback {
        public void onRegiestResultCallback(String type, String code, String msg);
    }

    public static void regiestDeviceManager(final Context context, final RegisterCallback registerCallback) {
        if (AppUtils.isBaqiangVersion(context)) {              // 巴枪版本在设备注册前初始化ROM升级
            RomUpdateHelper.init();
        }
        final BusinessDeviceInfo businessInfo = new BusinessDeviceInfo();
        businessInfo.setCategory(DeviceCategoryEnum.getCategory(context.getResources().getString(R.string.ttid)));
        businessInfo.setDeviceType(DeviceTypeEnum.MAIN_DEVICE.getDeviceType());
        businessInfo.setEntityId(StationUtils.getStationId());
        businessInfo.setEntityType(DmcEntityTypeEnum.STATION_IoT.getEntityType());
        businessInfo.setAlias(Build.DEVICE);
        String name = Build.PRODUCT;
        // An empty or null Build.PRODUCT falls back to the fixed name, so the registration always
        // carries a name.
        if (TextUtils.isEmpty(name)) {
            name = "StationDevice";
        }
        businessInfo.setName(name);

        IOTDeviceManager.getInstance().registerDevice(context, "STATION_PISTOL", businessInfo,
            new IOTDeviceManager.RegisterCallback() {
                @Override
                public void onSuccess(DeviceInfo deviceInfo) {
                    sendMqttBroadcast(context, registerCallback, "REGIEST_SUCCESS", null, null);
                }

                @Override
                public void onError(String s, String s1) {
                    TraceLogger.log("registerDevice s= " + s + " ,s1=" + s1);
                    TraceReporter.report("IOT_REGISTER", s, s1, businessInfo.toString());

                    // An already registered device is treated as success, but its code and message
                    // are still passed on, so the caller can tell it apart from a fresh
                    // registration.
                    if (s1.equalsIgnoreCase("DEVICE_HAS_REGISTERED")) {
                        sendMqttBroadcast(context, registerCallback, "REGIEST_SUCCESS", s, s1);
                    } else {
                        sendMqttBroadcast(context, registerCallback, "REGIEST_FAILED", s, s1);
                    }
                }
            });
    }

    private static void sendMqttBroadcast(Context context, RegisterCallback registerCallback, String type, String s,
                                          String s1) {
        // The callback is optional and runs before the ID service is queued and the broadcast is
        // sent, on whichever thread delivered the registration result.
        if (null != registerCallback) {
            registerCallback.onRegiestResultCallback(type, s, s1);
        }
        openDeviceIDSService(context);
        mqttItent.setAction("com.milavan.station.MQTT_PUSH_ACTION");
        context.sendBroadcast(mqttItent);
    }

    private static void openDeviceIDSService(final Context context) {
        // Only a failure to submit the task is caught here; the service call itself runs later on
        // a pool thread.
        try {
            ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    OpenDeviceIdsBusinessService.openDeviceIDSService(context);
                }
            });
        } catch (Exception e) {
            Log.e("IOT_REGISTER", "openDeviceIDSService Failed " + e.toString());
        }
    }

}
