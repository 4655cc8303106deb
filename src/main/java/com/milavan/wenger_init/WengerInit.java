/*
 * Static facade over the init module. init prepares WBasic and then the MQTT channels.
 * Registration and info updates go to RegisterManager, and the stored device id and secret are
 * read and cleared through DevicesManager. Connecting goes to ChannelManager and message observers
 * to PushManager. init must run before startConnect, because the connect path uses the MqttManager
 * objects that MqttHelper.init creates.
 */
package com.milavan.wenger_init;

import android.content.Context;

import com.milavan.cabinet.push.PushActionObserver;
import com.milavan.cabinet.push.PushManager;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_init.channel.ChannelManager;
import com.milavan.wenger_init.channel.MQTTConnectListener;
import com.milavan.wenger_init.manager.DevicesManager;
import com.milavan.wenger_init.manager.OnRegisterListener;
import com.milavan.wenger_init.manager.OnUpdateInfoListener;
import com.milavan.wenger_init.manager.RegisterManager;

import java.util.Map;

public class WengerInit {

    public static final String TAG = "WengerInit";

    public static void init(Context context) {
        // WBasic is set up first, then WInit builds the MQTT managers and push store.
        WBasic.init(context);
        // 基础功能库init
        WInit.init(context);
    }

    /**
     * 注册
     *
     * @param context      上下文
     * @param deviceModel  设备型号
     * @param deviceName   设备标识
     * @param productCode  产品编码
     * @param deviceParams 设备参数
     * @param params       其他参数
     * @param onRegistered 回调
     */
    public static void registerDevice(Context context, String deviceModel, String deviceName, String productCode,
                                      Map<String, Object> deviceParams, Map<String, Object> params, OnRegisterListener onRegistered) {
        // Arguments are passed through unchanged; the outcome arrives only through onRegistered.
        RegisterManager.getInstance().registerDevice(context, deviceModel, deviceName, productCode, deviceParams, params, onRegistered);
    }

    public static void registerSubDevice(Context context, String deviceModel, String deviceName, String productCode, String subDeviceName,
                                         Map<String, Object> deviceParams, Map<String, Object> params, OnRegisterListener onRegistered) {
        RegisterManager.getInstance().registerSubDevice(context, deviceModel, deviceName, productCode, subDeviceName, deviceParams, params, onRegistered);
    }

    /**
     * 更新设备信息
     *
     * @param context      上下文
     * @param onRegistered 回调
     */
    public static void updateDeviceInfo(Context context, String deviceName, String productCode, Map<String, Object> cabinetInfo, Map<String, Object> extraParams, OnUpdateInfoListener onRegistered) {
        RegisterManager.getInstance().updateDeviceInfo(context, deviceName, productCode, cabinetInfo, extraParams, onRegistered);
    }

    /**
     * The lookup key is the same model and name pair; startConnect passes deviceModel into
     * ChannelManager.connect, where it is named productCode and used for the same lookup.
     */
    public static String deviceId(String deviceModel, String deviceName) {
        return DevicesManager.getDeviceRegisterDeviceId(deviceModel, deviceName);
    }

    public static String deviceSecret(String deviceModel, String deviceName) {
        return DevicesManager.getDeviceRegisterDeviceSecret(deviceModel, deviceName);
    }

    /**
     * Without a stored id and secret for this pair, this only logs an error and the listener is
     * never set or called. If either broker is already connected, the listener just gets an
     * onConnected message.
     */
    public static void startConnect(String deviceModel, String deviceName, MQTTConnectListener listener) {
        ChannelManager.getInstance().connect(deviceModel, deviceName, listener);
    }

    /**
     * 清除注册的deviceSecret
     */
    public static void clearRegisterInfo(String deviceModel, String deviceName) {
        DevicesManager.clearRegisterDeviceSecret(deviceModel, deviceName);
    }

    /**
     * 注册消息回调
     */
    public static void addMessageObserver(String msgType, Class threadSchedulerClazz, PushActionObserver pushActionObserver) {
        // Observers are grouped by msgType in PushManager; the raw Class argument is passed on
        // unchanged.
        PushManager.getInstance().addObserver(msgType, threadSchedulerClazz, pushActionObserver);
    }

}
