/*
 * Connects a registered device to two MQTT brokers through MqttHelper and retries each failed
 * connect on its own timer with a doubling delay. connect reads the stored id and secret, sets the
 * shared listener on MqttHelper, and starts both connects only when neither broker is connected. A
 * failure reports to that listener and schedules the same connect again on one shared
 * single-thread scheduler.
 */
package com.milavan.wenger_init.channel;

import android.content.Context;

import com.milavan.cabinet.mqtt.MqttActionCallback;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_init.manager.DevicesManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChannelManager {

    public static final String TAG = "ChannelManager";

    private static final ChannelManager ourInstance = new ChannelManager();

    /**
     * A single thread runs retries for both brokers, so a slow connect attempt delays the other
     * broker's retry.
     */
    private static final ScheduledExecutorService mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Delays are in milliseconds and kept separately per broker. They start at 1000, grow only on
     * failure, and are not set back when a connect succeeds.
     */
    private int mReconnectDelayAliyun = 1000;
    private int mReconnectDelayMilavan = 1000;

    public static ChannelManager getInstance() {
        return ourInstance;
    }

    private ChannelManager() {
    }

    public void init(Context context) {
        MqttHelper.getInstance().init(context);
    }

    public void connect(String productCode, String deviceName, MQTTConnectListener listener) {
        // 从本地获取id和secret
        final String deviceId = DevicesManager.getDeviceRegisterDeviceId(productCode, deviceName);
        final String deviceSecret = DevicesManager.getDeviceRegisterDeviceSecret(productCode, deviceName);
        // Either value missing stops here; nothing is connected and no callback fires.
        if (StringUtil.isNull(deviceId) || StringUtil.isNull(deviceSecret)) {
            WLog.e(TAG, deviceName + "device not registered!!!");
        } else {
            MqttHelper.getInstance().setMQTTConnectListener(listener);
            // isConnected is true if either broker is up, so one live channel skips both connects
            // even when the other is down.
            if (!MqttHelper.getInstance().isConnected()) {
                connectToAliyun(deviceId, deviceSecret);
                connectToMilavan(deviceId, deviceSecret);
            } else {
                // An existing connection is reported through onConnected as well, not as an error.
                MqttHelper.getInstance().getMqttConnectListener().onConnected("已连接，请勿重复连接");
            }
        }
    }

    private void connectToAliyun(final String deviceId, final String deviceSecret) {
        MqttHelper.getInstance().connectToAliyun(deviceId, deviceSecret, new MqttActionCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failures also go through onConnected, with the error code and message in the
                // text.
                MqttHelper.getInstance().getMqttConnectListener().onConnected("阿里云通道连接失败：" + errCode + ":" + errMsg);
                // 定时自动重连
                retry(new Runnable() {
                    @Override
                    public void run() {
                        connectToAliyun(deviceId, deviceSecret);
                    }
                }, mReconnectDelayAliyun);
                // The delay is read for scheduling before it doubles. Scheduled delays run 1000,
                // 2000, 4000 and so on up to 128000; once the value reaches 128000 the check
                // fails, so every later retry waits 128 seconds.
                if (mReconnectDelayAliyun < 128 * 1000) {
                    mReconnectDelayAliyun *= 2;
                }
            }

            @Override
            public void onSuccess() {
                MqttHelper.getInstance().getMqttConnectListener().onConnected("阿里云通道连接成功");
            }

        });
    }

    private void connectToMilavan(final String deviceId, final String deviceSecret) {
        MqttHelper.getInstance().connectToMilavan(deviceId, deviceSecret, new MqttActionCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                MqttHelper.getInstance().getMqttConnectListener().onConnected("北辰通道连接失败：" + errCode + ":" + errMsg);
                // 定时自动重连
                retry(new Runnable() {
                    @Override
                    public void run() {
                        connectToMilavan(deviceId, deviceSecret);
                    }
                }, mReconnectDelayMilavan);
                // Same growth as the Aliyun channel, kept in its own counter so one broker's
                // failures do not slow the other.
                if (mReconnectDelayMilavan < 128 * 1000) {
                    mReconnectDelayMilavan *= 2;
                }
            }

            @Override
            public void onSuccess() {
                MqttHelper.getInstance().getMqttConnectListener().onConnected("北辰通道连接成功");
            }

        });
    }

    /**
     * Runs r once after delay ms. A new attempt is scheduled only when the next failure callback
     * calls this again.
     */
    public void retry(Runnable r, long delay) {
        mScheduledExecutorService.schedule(r, delay, TimeUnit.MILLISECONDS);
    }

}
