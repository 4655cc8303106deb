/*
 * Builds and holds the two MqttManager clients, one per broker, and routes MQTT and push logging
 * to WLog. init must run before any connect, disconnect or isConnected call, since those
 * dereference the managers it creates. Each manager gets a broker address from IOTAppConfig with a
 * local default, a root certificate from assets, a keep-alive and a connection-lost callback, and
 * is then added to PushManager. The connect listener is held here and shared with ChannelManager.
 */
package com.milavan.wenger_init.channel;

import android.content.Context;

import com.milavan.cabinet.mqtt.MqttActionCallback;
import com.milavan.cabinet.mqtt.MqttConnectionLostCallback;
import com.milavan.cabinet.mqtt.MqttLogUtils;
import com.milavan.cabinet.mqtt.MqttLogger;
import com.milavan.cabinet.mqtt.MqttManager;
import com.milavan.cabinet.push.PushLogUtils;
import com.milavan.cabinet.push.PushLogger;
import com.milavan.cabinet.push.PushManager;
import com.milavan.wenger_base.config.IOTAppConfig;
import com.milavan.wenger_base.log.WLog;
import com.ta.utdid2.device.UTDevice;

import java.io.IOException;
import java.io.InputStream;

public class MqttHelper {

    private static final String TAG = "MqttHelper";

    private static final MqttHelper mMqttHelper = new MqttHelper();
    private MqttManager mMqttManagerAliyun;
    private MqttManager mMqttManagerMilavan;

    /**
     * Set by ChannelManager.connect. The connection-lost callbacks check it for null, since a
     * broker can drop before any listener has been set.
     */
    private MQTTConnectListener mqttConnectListener;

    private MqttHelper() {
    }

    public static MqttHelper getInstance() {
        return mMqttHelper;
    }

    public void init(Context context) {
        // 初始化日志，转到WLog输出
        MqttLogUtils.setLogger(new MqttLogger() {
            @Override
            public void d(String tag, String content) {
                WLog.d(tag, content);
            }

            @Override
            public void i(String tag, String content) {
                WLog.i(tag, content);
            }

            @Override
            public void w(String tag, String content) {
                WLog.w(tag, content);
            }

            @Override
            public void e(String tag, String content) {
                WLog.e(tag, content);
            }

            @Override
            public void v(String tag, String content) {
                WLog.v(tag, content);
            }
        });
        // Debug output is switched on for both the MQTT and the push logger.
        MqttLogUtils.setDebug(true);
        PushLogUtils.setLogger(new PushLogger() {
            @Override
            public void d(String tag, String content) {
                WLog.d(tag, content);
            }

            @Override
            public void i(String tag, String content) {
                WLog.i(tag, content);
            }

            @Override
            public void w(String tag, String content) {
                WLog.w(tag, content);
            }

            @Override
            public void e(String tag, String content) {
                WLog.e(tag, content);
            }

            @Override
            public void v(String tag, String content) {
                WLog.v(tag, content);
            }
        });
        PushLogUtils.setDebug(true);

        // PushManager is initialised before either manager is added to it at the end of the blocks
        // below.
        PushManager.getInstance().init(context, "push_message_cache.db");

        // Each broker has its own try block. An IOException in one, such as a missing certificate
        // asset, leaves only that manager null and still sets up the other.
        try {
            // Both managers use the same clientId, taken from UTDevice for this context.
            String clientId = UTDevice.getUtdid(context);

            String productKey;
            productKey = "YOUR_PRODUCT_KEY";

            // Uses the broker stored under this key, or the local tcp default when none is
            // configured.
            String serverUri = IOTAppConfig.getMqttBroker(context, IOTAppConfig.KEY_MQTT_BROKER_ALIYUN, "tcp://127.0.0.1:1883");

            InputStream aliyunCertInputStream = context.getAssets().open("mqtt/aliyun_mqtt_root.crt");
            mMqttManagerAliyun = new MqttManager(productKey, clientId, serverUri, aliyunCertInputStream, "阿里云");
            // Keep-alive is 2 * 60 = 120, twice the 60 set for the other broker.
            mMqttManagerAliyun.setKeepAliveInterval(2 * 60);
            mMqttManagerAliyun.setConnectionLostCallback(new MqttConnectionLostCallback() {
                @Override
                public void onDisconnect(int cause, String alrm) {
                    // The cause and message are logged, then passed on with the broker label so
                    // the listener can tell which channel dropped.
                    WLog.i(TAG, "mqtt connectionLost:" + cause + ":" + alrm);
                    if (mqttConnectListener != null) {
                        mqttConnectListener.onDisConnected("阿里云ConnectionLost: " + cause + ":" + alrm);
                    }
                }
            });
            // The certificate stream is closed only after the manager is built and configured. The
            // manager is then added to PushManager.
            aliyunCertInputStream.close();
            // 将此Mqtt Manager添加到消息消费者群组
            PushManager.getInstance().addMqttManager(mMqttManagerAliyun);
        } catch (IOException e) {
            // The error is only printed and init carries on to the second broker.
            e.printStackTrace();
        }

        try {
            String clientId = UTDevice.getUtdid(context);

            String productKey;
            productKey = "YOUR_PRODUCT_KEY";

            String serverUri = IOTAppConfig.getMqttBroker(context, IOTAppConfig.KEY_MQTT_BROKER_MILAVAN, "tcp://127.0.0.1:1884");

            InputStream milavanCertInputStream = context.getAssets().open("mqtt/milavan_mqtt_root.crt");

            // The certificate stream is handed to the constructor along with the key, client id,
            // address and label.
            mMqttManagerMilavan = new MqttManager(productKey, clientId, serverUri, milavanCertInputStream, "北辰");
            mMqttManagerMilavan.setKeepAliveInterval(60);
            mMqttManagerMilavan.setConnectionLostCallback(new MqttConnectionLostCallback() {
                @Override
                public void onDisconnect(int cause, String alrm) {
                    WLog.i(TAG, "mqtt connectionLost:" + cause + ":" + alrm);
                    if (mqttConnectListener != null) {
                        mqttConnectListener.onDisConnected("北辰ConnectionLost: " + cause + ":" + alrm);
                    }
                }
            });
            milavanCertInputStream.close();
            PushManager.getInstance().addMqttManager(mMqttManagerMilavan);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void disconnectAliyun() {
        // Requires init to have built this manager; otherwise the field is null and the call
        // throws NullPointerException.
        mMqttManagerAliyun.disconnect();
    }

    public void disconnectMilavan() {
        mMqttManagerMilavan.disconnect();
    }

    public void connectToAliyun(String deviceId, String deviceSecret, MqttActionCallback callback) {
        // The result comes back through callback; ChannelManager's callback reschedules this call
        // on failure.
        mMqttManagerAliyun.connect(deviceId, deviceSecret, callback);
    }

    public void connectToMilavan(String deviceId, String deviceSecret, MqttActionCallback callback) {
        mMqttManagerMilavan.connect(deviceId, deviceSecret, callback);
    }

    public boolean isConnected() {
        // Either broker counts: Aliyun down and Milavan up gives true. Both fields must be
        // non-null, or the call throws.
        return mMqttManagerAliyun.isConnected() || mMqttManagerMilavan.isConnected();
    }

    public MqttManager getMqttManagerAliyun() {
        return mMqttManagerAliyun;
    }

    public MqttManager getMqttManagerMilavan() {
        return mMqttManagerMilavan;
    }

    public void setMQTTConnectListener(MQTTConnectListener mqttConnectListener) {
        // Replaces any earlier listener. Both connection-lost callbacks and ChannelManager's
        // connect callbacks read the latest value at call time.
        this.mqttConnectListener = mqttConnectListener;
    }

    public MQTTConnectListener getMqttConnectListener() {
        return mqttConnectListener;
    }
}
