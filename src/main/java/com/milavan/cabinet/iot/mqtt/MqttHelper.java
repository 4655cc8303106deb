/*
 * Keeps one shared pair of MQTT connections, one through mMqttManagerAliyun and one through
 * mMqttManagerMilavan, and connects, reconnects, disconnects and sends through them. init must run
 * first: it builds both managers from configured broker URIs and bundled root certificates,
 * registers them with PushManager and routes the MQTT and push library logs into IOTLogUtils.
 * connectMqtt starts both connections with the same device id, secret and channel. Any failure
 * other than 32100 schedules a single delayed retry whose delay doubles up to a cap. Results and
 * lost connections go to the one registered MQTTConnectListener, and setMQTTChannel stores a new
 * channel and reconnects both managers.
 */
package com.milavan.cabinet.iot.mqtt;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.milavan.android.cabinet.daemonlib.MQTTCallback;
import com.milavan.android.cabinet.daemonlib.MQTTConnectListener;
import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.ScheduleManager;
import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.storage.DataKeeper;
import com.milavan.cabinet.iot.config.IOTAppConfig;
import com.milavan.cabinet.iot.common.utils.FileUtils;
import com.milavan.cabinet.iot.config.FileExternalStorage;
import com.milavan.cabinet.mqtt.MqttActionCallback;
import com.milavan.cabinet.mqtt.MqttConnectionLostCallback;
import com.milavan.cabinet.mqtt.MqttLogUtils;
import com.milavan.cabinet.mqtt.MqttLogger;
import com.milavan.cabinet.mqtt.MqttManager;
import com.milavan.cabinet.push.PushLogUtils;
import com.milavan.cabinet.push.PushLogger;
import com.milavan.cabinet.push.PushManager;
import com.ta.utdid2.device.UTDevice;

import java.io.IOException;
import java.io.InputStream;

public class MqttHelper {

    /**
     * Built eagerly when the class loads; the private constructor sets nothing, so the managers
     * and mDataKeeper stay null until init runs.
     */
    private static final MqttHelper mMqttHelper = new MqttHelper();
    private DataKeeper mDataKeeper;
    private static final String TAG = "MqttHelper";
    private Context context;
    public static final String MQTT_DEFAULT_CHANNEL = "-1";
    public static final String MQTT_MAIN_CHANNEL = "1";
    public static final String MQTT_BINARY_CHANNEL = "2";
    /**
     * Last secret given to connectMqtt and reused by setMQTTChannel and the retry path; when it is
     * empty, the connect methods fall back to IOTDeviceManager's secret.
     */
    private String deviceSecret;
    /**
     * Set only by setMQTTChannel in this class; until then it is null, and connectMqtt passes that
     * null on as the channel.
     */
    private String mqttChannel;
    private MqttManager mMqttManagerAliyun;
    private MqttManager mMqttManagerMilavan;
    private Object lock = new Object();
    /**
     * True while a retry is waiting in ScheduleManager; it is written from broker callbacks and
     * from the scheduled task, hence volatile.
     */
    private volatile boolean isRetryConnect = false;
    /**
     * Base delay in milliseconds; getRetryTime doubles it before returning, so the first retry
     * waits 16000 ms, not 8000.
     */
    private long retryIntervalTime = 1000 * 8;
    private final long MAX_RETRY_INTERVAL_TIME = 1000 * 128;
    /**
     * Single listener; setOnMQTTConnectListener replaces any earlier one, and every use checks for
     * null because it may never be set.
     */
    private MQTTConnectListener mqttConnectListener;
    /**
     * Read once when the singleton is constructed; setMQTTChannel writes the channel text to this
     * path.
     */
    private String mqttConfigFilePath = FileExternalStorage.getMQTTConfigFilePath();

    public static MqttHelper getInstance() {
        return mMqttHelper;
    }

    private MqttHelper() {
    }

    /**
     * Doubles first, then returns, with a cap: successive calls give 16000, 32000, 64000, 128000,
     * and every later call returns 128000.
     */
    private long getRetryTime() {
        if (retryIntervalTime >= MAX_RETRY_INTERVAL_TIME) {
            retryIntervalTime = MAX_RETRY_INTERVAL_TIME;
        } else {
            retryIntervalTime *= 2;
        }
        return retryIntervalTime;
    }

    /**
     * Schedules connectMqtt again after getRetryTime() ms with the same secret, so both managers
     * are retried together even when only one failed.
     */
    private void retryConnect(final String deviceSecret) {
        // Both broker callbacks can fail for the same attempt; this flag lets only the first
        // failure schedule a retry. A success, a 32100 callback or the scheduled retry clears it.
        synchronized (lock) {
            if (isRetryConnect) {
                return;
            }
            isRetryConnect = true;
        }
        ScheduleManager.getInstance().postTaskDelay(new Runnable() {
            @Override
            public void run() {
                // Cleared before reconnecting, so a failure of this new attempt can queue the next
                // retry.
                isRetryConnect = false;
                connectMqtt(deviceSecret);
            }
        }, getRetryTime());
    }

    /**
     * Returns at once when IOTDeviceManager reports that no MQTT connection is needed; otherwise
     * it stores the secret and starts both connections without waiting for either result.
     */
    public void connectMqtt(String deviceSecret) {
        if (!IOTDeviceManager.getInstance().isNeedConnectMQTT()) {
            IOTLogUtils.i(TAG,"mqtt连接开关关闭，无需连接");
            return;
        }
        this.deviceSecret = deviceSecret;
        IOTLogUtils.i(TAG,"mqttChannel:"+mqttChannel);


        // The main channel is passed to the managers as an empty string. The field keeps its
        // value, so getMQTTChannel and setMQTTChannel still see the main channel.
        String channel = mqttChannel;
        if (MQTT_MAIN_CHANNEL.equals(channel)) {
            channel = "";
        }
        // getInstance() is this same singleton. On success or 32100 the listener is told "aliyun";
        // any other code, including 30098 and 30099 raised locally by connectToAliyun, goes to
        // retryConnect.
        getInstance().connectToAliyun(channel, new MqttActionCallback() {
            @Override
            public void onSuccess() {
                IOTLogUtils.i(TAG, "阿里云MQTT连接成功");
                isRetryConnect = false;
                if (mqttConnectListener != null) {
                    mqttConnectListener.onConnected("aliyun");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 32100: already connected
                if (errorCode == 32100) {
                    isRetryConnect = false;
                    IOTLogUtils.w(TAG, "MQTT重复连接");
                    if (mqttConnectListener != null) {
                        mqttConnectListener.onConnected("aliyun");
                    }
                } else {
                    retryConnect(deviceSecret);
                }

            }
        });
        // Same handling as the first connection, but reporting "milavan". If both fail with, say,
        // 30099, the second retryConnect call finds the flag already set and returns, so only one
        // retry is queued.
        getInstance().connectToMilavan(channel, new MqttActionCallback() {
            @Override
            public void onSuccess() {
                IOTLogUtils.i(TAG, "菜鸟MQTT连接成功");
                isRetryConnect = false;
                if (mqttConnectListener != null) {
                    mqttConnectListener.onConnected("milavan");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 32100: already connected
                if (errorCode == 32100) {
                    IOTLogUtils.w(TAG, "MQTT重复连接");
                    isRetryConnect = false;
                    if (mqttConnectListener != null) {
                        mqttConnectListener.onConnected("milavan");
                    }
                } else {
                    retryConnect(deviceSecret);
                }

            }
        });
    }

    /**
     * Checks the secret before the device id. A missing value is reported through onFailure with a
     * local code and never reaches the manager; for example, an empty secret from both sources
     * gives 30099.
     */
    public void connectToAliyun(String channel, final MqttActionCallback callback) {
        String deviceId = IOTDeviceManager.getInstance().getDeviceID();
        // The field wins over IOTDeviceManager; only a null or empty field triggers the fallback.
        String mqttDeviceSecret = deviceSecret;
        if (TextUtils.isEmpty(mqttDeviceSecret)) {
            mqttDeviceSecret = IOTDeviceManager.getInstance().getDeviceSecret();
        }
        if (TextUtils.isEmpty(mqttDeviceSecret)) {
            IOTLogUtils.e(TAG, "connectToAliyun failed! MQTT deviceSecret is null");
            callback.onFailure(30099, "MQTT deviceSecret为空，稍后重试");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            IOTLogUtils.e(TAG, "connectToAliyun failed! MQTT deviceId is null");
            callback.onFailure(30098, "MQTT deviceId为空，稍后重试");
            return;
        }
        mMqttManagerAliyun.connect(deviceId, mqttDeviceSecret, channel, callback);
    }

    /**
     * Same checks and codes as connectToAliyun, applied to mMqttManagerMilavan.
     */
    public void connectToMilavan(String channel, final MqttActionCallback callback) {
        String deviceId = IOTDeviceManager.getInstance().getDeviceID();
        String mqttDeviceSecret = deviceSecret;
        if (TextUtils.isEmpty(mqttDeviceSecret)) {
            mqttDeviceSecret = IOTDeviceManager.getInstance().getDeviceSecret();
        }
        if (TextUtils.isEmpty(mqttDeviceSecret)) {
            IOTLogUtils.e(TAG, "connectToMilavan failed! MQTT deviceSecret is null");
            callback.onFailure(30099, "MQTT deviceSecret为空，稍后重试");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            IOTLogUtils.e(TAG, "connectToMilavan failed! MQTT deviceId is null");
            callback.onFailure(30098, "MQTT deviceId为空，稍后重试");
            return;
        }
        mMqttManagerMilavan.connect(deviceId, mqttDeviceSecret, channel, callback);
    }

    /**
     * Needs init to have built the manager; setMQTTChannel calls both disconnect methods before
     * reconnecting.
     */
    public void disconnectAliyun() {
        mMqttManagerAliyun.disconnect();
    }

    public void disconnectMilavan() {
        mMqttManagerMilavan.disconnect();
    }


    /**
     * Returns the stored value, e.g. "1" for the main channel, even though connectMqtt sends ""
     * for it.
     */
    public String getMQTTChannel() {
        return mqttChannel;
    }

    public MqttManager getMqttManagerAliyun() {
        return mMqttManagerAliyun;
    }

    public MqttManager getMqttManagerMilavan() {
        return mMqttManagerMilavan;
    }


    /**
     * Sets up logging, push and both managers. The two manager blocks have separate try blocks, so
     * an exception in the first still lets the second manager be built.
     */
    public void init(Context context) {
        this.context = context;
        // Holds the "key_mqtt_channel" entry that setMQTTChannel writes.
        mDataKeeper = new DataKeeper(context, "iot_common");
        MqttLogUtils.setLogger(new MqttLogger() {
            @Override
            public void v(String tag, String msg) {
                IOTLogUtils.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                IOTLogUtils.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                IOTLogUtils.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                IOTLogUtils.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                IOTLogUtils.e(tag, msg);
            }
        });
        // Both loggers forward each level to the IOTLogUtils method of the same name.
        MqttLogUtils.setDebug(true);
        PushLogUtils.setLogger(new PushLogger() {
            @Override
            public void v(String tag, String msg) {
                IOTLogUtils.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                IOTLogUtils.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                IOTLogUtils.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                IOTLogUtils.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                IOTLogUtils.e(tag, msg);
            }
        });
        PushLogUtils.setDebug(true);
        PushManager.getInstance().init(context, ":memory:");
        try {
            String utdId = UTDevice.getUtdid(context);

            // The broker URI is read from IOTAppConfig under this manager's own key, with a local
            // URI passed as the default.
            String serverUri = IOTAppConfig.getMqttBroker(context, IOTAppConfig.KEY_MQTT_BROKER_ALIYUN, "tcp://127.0.0.1:1883");
            // If opening this asset throws, the manager field is never assigned and stays null,
            // and the catch only prints the trace.
            InputStream certInputStream = context.getAssets().open("mqtt/aliyun_mqtt_root.crt");
            mMqttManagerAliyun = new MqttManager("YOUR_PRODUCT_KEY", utdId, serverUri, certInputStream, "阿里云");
            mMqttManagerAliyun.setKeepAliveInterval(120);
            // A lost connection on this manager reaches the listener as one "code:reason" string,
            // e.g. code 7 with reason "timeout" becomes "7:timeout".
            mMqttManagerAliyun.setConnectionLostCallback(new MqttConnectionLostCallback() {
                @Override
                public void onDisconnect(int errorCode, String errorReason) {
                    if (mqttConnectListener != null) {
                        mqttConnectListener.onDisConnected(errorCode + ":" + errorReason);
                    }
                }
            });
            certInputStream.close();
            // Reached only if nothing earlier in the try threw, so a failed setup leaves this
            // manager out of PushManager.
            PushManager.getInstance().addMqttManager(mMqttManagerAliyun);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            String utdId = UTDevice.getUtdid(context);
            String serverUri = IOTAppConfig.getMqttBroker(context, IOTAppConfig.KEY_MQTT_BROKER_MILAVAN, "tcp://127.0.0.1:1884");
            InputStream certInputStream = context.getAssets().open("mqtt/milavan_mqtt_root.crt");
            mMqttManagerMilavan = new MqttManager("YOUR_PRODUCT_KEY", utdId, serverUri, certInputStream, "菜鸟");
            mMqttManagerMilavan.setKeepAliveInterval(60);
            mMqttManagerMilavan.setConnectionLostCallback(new MqttConnectionLostCallback() {
                @Override
                public void onDisconnect(int errorCode, String errorReason) {
                    if (mqttConnectListener != null) {
                        mqttConnectListener.onDisConnected(errorCode + ":" + errorReason);
                    }
                }
            });
            certInputStream.close();
            PushManager.getInstance().addMqttManager(mMqttManagerMilavan);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * True if either manager reports a connection; it relies on init having assigned both fields.
     */
    public boolean isConnected() {
        return mMqttManagerAliyun.isConnected() || mMqttManagerMilavan.isConnected();
    }

    /**
     * Sends only through mMqttManagerAliyun; when that field is null, nothing is sent and
     * mqttCallback is never invoked.
     */
    public void sendMessage(String data, final MQTTCallback mqttCallback) {
        if (mMqttManagerAliyun != null) {
            mMqttManagerAliyun.sendMessage(data, new MqttActionCallback() {
                @Override
                public void onSuccess() {
                    // mqttCallback methods can throw RemoteException; it is caught and logged so
                    // it does not escape into the manager's callback.
                    try {
                        mqttCallback.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        IOTLogUtils.e(TAG, "sendMessage onSuccess call error:" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    try {
                        // The int error code is passed on as its decimal string, e.g. 30099
                        // becomes "30099".
                        mqttCallback.onFailure(String.valueOf(errorCode), errorMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        IOTLogUtils.e(TAG, "sendMessage onFailure call error:" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the value equals the current one, and TextUtils.equals also counts two
     * nulls as equal. Otherwise it stores the value in two places, closes both connections and
     * reconnects with the last secret.
     */
    public void setMQTTChannel(String mqttChannel) {
        if (!TextUtils.equals(this.mqttChannel, mqttChannel)) {
            this.mqttChannel = mqttChannel;
            mDataKeeper.put("key_mqtt_channel", mqttChannel);
            FileUtils.writeToFile(mqttConfigFilePath, mqttChannel);
            disconnectAliyun();
            disconnectMilavan();
            // deviceSecret is still null if connectMqtt never ran; the connect methods then use
            // IOTDeviceManager's secret.
            connectMqtt(deviceSecret);
        }
    }

    /**
     * Passing null removes the listener; every callback checks for null before using it.
     */
    public void setOnMQTTConnectListener(MQTTConnectListener mqttConnectListener) {
        this.mqttConnectListener = mqttConnectListener;
    }
}
