/*
 * Wraps a Paho MQTT client so that connect, reconnect, publish and disconnect all run in order on
 * one dedicated HandlerThread. The public methods only post Command codes to the async handler,
 * and handleMessage passes them to the perform methods. A Builder fills in the broker,
 * credentials, ids and topics, and refuses to build if any of them is null. Outgoing payloads are
 * wrapped in a JSON envelope with a generated request id. Incoming messages are parsed from JSON,
 * base64-decoded and handed to the OnMessageListener with a length prefix, while currentStatus and
 * the connect listener report how each connect attempt ended.
 */
package com.milavan.joystick.channel.mqtt;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.utils.NetworkUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

public class Mqtt implements MqttCallback, Handler.Callback {


    /**
     * Values stored in currentStatus; FAILURE is set both by failed connects and by
     * connectionLost.
     */
    public interface Status {
        int CREATED = 1;
        int CONNECTED = 2;
        int FAILURE = 3;
    }

    public interface ConnectListener {
        void onComplete(boolean success);
    }

    /**
     * Message codes posted to the worker handler and switched on in handleMessage.
     */
    interface Command {
        int CONNECT_MQTT = 1;
        int DISCONNECT_MQTT = 2;
        int SEND_MESSAGE = 3;
        int RECONNECT_MQTT = 4;
    }

    public interface OnMessageListener {

        void onMqttMessage(byte[] data);

        void onMqttConnectionLost(Throwable throwable);
    }


    public static Builder from(Context context) {
        return new Builder(context);
    }


    /**
     * Fills in a single Mqtt created up front, so the worker thread is already running once from()
     * returns, even if build() later throws.
     */
    public static class Builder {
        private Mqtt mqtt;

        private Builder(Context context) {
            mqtt = new Mqtt(context);
        }

        public Builder withBroker(String broker) {
            mqtt.broker = broker;
            return this;
        }

        public Builder withClientId(String clientId) {
            mqtt.clientId = clientId;
            return this;
        }

        public Builder withGroup(String group) {
            mqtt.group = group;
            return this;
        }

        public Builder withPassword(String password) {
            mqtt.password = password;
            return this;
        }

        public Builder withPublishTopic(String pubTopic) {
            mqtt.publishTopic = pubTopic;
            return this;
        }

        public Builder withSubscribeTopic(String subTopic) {
            mqtt.subscribeTopic = subTopic;
            return this;
        }

        public Builder withUserName(String userName) {
            mqtt.userName = userName;
            return this;
        }

        public Builder withDeviceId(String deviceId) {
            mqtt.deviceId = deviceId;
            return this;
        }

        /**
         * All eight string fields must be set; an empty string passes, and only null is rejected.
         */
        public Mqtt build() {
            if (mqtt.broker == null
                    || mqtt.group == null
                    || mqtt.clientId == null
                    || mqtt.deviceId == null
                    || mqtt.userName == null
                    || mqtt.password == null
                    || mqtt.publishTopic == null
                    || mqtt.subscribeTopic == null) {
                throw new IllegalArgumentException("all field is required");
            }

            return mqtt;
        }

    }

    private Context context;
    private HandlerThread worker;
    private Handler async;
    private MqttClient mqttClient;
    private ConnectListener connectListener;
    private OnMessageListener onMessageListener;


    private String broker;
    private String clientId;
    private String group;
    private String publishTopic;
    private String subscribeTopic;
    private String userName;
    private String password;

    private String deviceId;

    /**
     * Counter appended to each request id; getAndIncrement keeps the ids distinct even if it is
     * called from several threads.
     */
    private AtomicInteger seqGenerator = new AtomicInteger(0);
    /**
     * Volatile because it is written on the worker and Paho callback threads and read by callers
     * of getCurrentStatus.
     */
    private volatile int currentStatus = Status.CREATED;

    /**
     * Keeps the application context rather than the caller's, and starts the worker thread whose
     * looper runs every posted Command.
     */
    private Mqtt(Context context) {
        this.context = context.getApplicationContext();
        worker = new HandlerThread("mqtt-worker-thread");
        worker.start();
        async = new Handler(worker.getLooper(), this);
    }

    /**
     * Builds ids of the form deviceId/timestamp/seq, e.g. deviceId "car7" gives
     * "car7/<timestamp>/0" and then "car7/<timestamp>/1".
     */
    private String getMessageId() {
        StringBuilder sb = new StringBuilder();
        sb.append(deviceId)
                .append("/")
                .append(GtJoystick.timestamp())
                .append("/")
                .append(seqGenerator.getAndIncrement());
        return sb.toString();
    }

    /**
     * Notifies the connect listener, if one is set, and logs the outcome; the failure path also
     * logs the exception text passed in msg.
     */
    private void onMqttConnectResult(boolean success, String msg) {
        if (success) {
            if (connectListener != null) {
                connectListener.onComplete(true);
            }
            JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "connect_mqtt_success");
        } else {
            if (connectListener != null) {
                connectListener.onComplete(false);
            }
            JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "connect_mqtt_failed", msg);
        }
    }

    private static final int MAX_RETRY_COUNT = 0;

    /**
     * Retries left for the current connect; connect() resets it to MAX_RETRY_COUNT, and each
     * failed attempt decrements it while it is above zero.
     */
    private int connectRetryCount = MAX_RETRY_COUNT;

    /**
     * Set from the socket factory on the first connect and returned by
     * isMqttBindToCellularNetwork.
     */
    private boolean isMqttBindToCellularNetwork = false;

    /**
     * Kept after the first connect so performReconnect can reuse the same credentials and socket
     * factory.
     */
    private MqttConnectOptions connectOptions;

    /**
     * Runs on the worker thread. Creates the client only once; when a client already exists it
     * posts RECONNECT_MQTT instead, so later connect() calls reuse the existing session settings.
     */
    private void performConnect() {
        NetworkInfo info = NetworkUtils.currentActiveNetworkInfo(context);
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "connect_mqtt", info == null ? "null" : info.toString());
        try {
            if (null != mqttClient) {
                reconnect();
                return;
            }
            NetworkUtils.CellularNetworkSocketFactory factory = new NetworkUtils.CellularNetworkSocketFactory(context);
            // Read before the options are built, so the flag reflects the network state at the
            // moment of the first connect.
            isMqttBindToCellularNetwork = factory.isCellularNetworkAvailable();
            connectOptions = new MqttConnectOptions();
            connectOptions.setUserName(userName);
            connectOptions.setPassword(password.toCharArray());
            // With a clean session the broker keeps no subscriptions across connections, which is
            // why both connect paths subscribe again after connecting.
            connectOptions.setCleanSession(true);

            //禁止自动重连
            connectOptions.setAutomaticReconnect(false);
            connectOptions.setKeepAliveInterval(30); // keep alive 30s
            connectOptions.setConnectionTimeout(10);
            //将NetworkSocketFactory设置到MqttConnectOptions中
            connectOptions.setSocketFactory(factory);


            JoystickLogger.e("MQTT", "userName=" + userName + ", broker=" + broker + ", clientId=" + clientId);
            JoystickLogger.e("MQTT", "subscribe: " + subscribeTopic);
            JoystickLogger.e("MQTT", "publish: " + publishTopic);
            MemoryPersistence persistence = new MemoryPersistence();
            // MemoryPersistence keeps in-flight QoS state only in process memory.
            this.mqttClient = new MqttClient(broker, clientId, persistence);
            // Registered before connect so that connectionLost and messageArrived are delivered
            // from the moment the session is up.
            mqttClient.setCallback(this);
            mqttClient.connect(connectOptions);
            // QoS 2 asks the broker for exactly-once delivery of incoming messages.
            mqttClient.subscribe(subscribeTopic, 2);
            // Status becomes CONNECTED only after both connect and subscribe succeed; an exception
            // from either one lands in the catch.
            currentStatus = Status.CONNECTED;
            onMqttConnectResult(true, "success");
        } catch (Exception e) {
            e.printStackTrace();
            currentStatus = Status.FAILURE;
            // A retry calls this method again directly on the same thread, so it happens at once,
            // with no delay.
            if (connectRetryCount > 0) {
                connectRetryCount--;
                performConnect();
            } else {
                onMqttConnectResult(false, e.toString());
            }
        }
    }

    /**
     * Drops pending commands and quits the looper first; after this the handler no longer
     * processes commands, so later connect, send or reconnect calls have no effect. Each teardown
     * step has its own try, so a failure in one still lets the others run.
     */
    private void performDisconnect() {
        async.removeCallbacksAndMessages(null);
        worker.quit();

        if (null == mqttClient) return;
        try {
            mqttClient.unsubscribe(subscribeTopic);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        try {
            mqttClient.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        try {
            mqttClient.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        mqttClient = null;
    }

    /**
     * Reuses the options saved by the first connect, so the credentials and socket factory do not
     * change between connections.
     */
    private void performReconnect() {
        try {

            // Skips connect() when Paho still reports connected, but still subscribes again.
            if (!mqttClient.isConnected()) {
                mqttClient.connect(connectOptions);
            }
            mqttClient.subscribe(subscribeTopic, 2);
            currentStatus = Status.CONNECTED;
            onMqttConnectResult(true, "success");
        } catch (Throwable e) {
            e.printStackTrace();
            // A retry posts another RECONNECT_MQTT rather than recursing, so it runs after any
            // commands already queued.
            if (connectRetryCount > 0) {
                connectRetryCount--;
                reconnect();
            } else {
                // Unlike performConnect, the status becomes FAILURE only once the retries are used
                // up.
                currentStatus = Status.FAILURE;
                onMqttConnectResult(false, e.toString());
            }
        }
    }

    /**
     * Wraps the payload in a JSON envelope with body, group, rid and a fixed topic string;
     * publishTopic is the MQTT topic actually used. Publishes at QoS 0, not retained. Any
     * exception is logged and the message is dropped.
     */
    private void performSendMessage(String base64Message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("body", base64Message);
            jsonObject.put("group", group);
            jsonObject.put("rid", getMessageId());
            jsonObject.put("topic", "app/vehicle#control/req");
            mqttClient.publish(publishTopic, jsonObject.toString().getBytes(), 0, false);
        } catch (Exception e) {
            JoystickLogger.e("MQTT", "send message failed");
            e.printStackTrace();
        }
    }

    /**
     * Resets the retry budget and replaces the listener before posting CONNECT_MQTT; any pending
     * RECONNECT_MQTT is removed first so it does not run alongside the new attempt.
     */
    public void connect(ConnectListener listener) {
        async.removeMessages(Command.RECONNECT_MQTT);
        connectRetryCount = MAX_RETRY_COUNT;
        connectListener = listener;
        if (null != async) {
            async.sendEmptyMessage(Command.CONNECT_MQTT);
        }
    }

    /**
     * Called by Paho when the session drops. Automatic reconnect is off, so nothing reconnects
     * here; recovery is left to the listener, for example by calling reconnect().
     */
    @Override
    public void connectionLost(Throwable throwable) {
        currentStatus = Status.FAILURE;
        if (onMessageListener != null) {
            onMessageListener.onMqttConnectionLost(throwable);
        }
    }

    /**
     * Called by the Paho client, not through the worker handler. Expects JSON whose body is an
     * object with a base64 field, plus rid, topic and group keys. The decoded bytes are passed on
     * with a 4-byte big-endian length prefix, and any parse or decode error is logged and the
     * message dropped.
     */
    @Override
    public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
        JoystickLogger.w("MQTT", "messageArrived: " + mqttMessage.getId());
        try {
            JSONObject object = new JSONObject(mqttMessage.toString());

            JSONObject bodyObj = object.getJSONObject("body");
            // required fields; a missing one fails the parse
            object.getString("rid");
            object.getString("topic");
            object.getString("group");

            if (bodyObj != null && bodyObj.has("base64")) {
                String base64 = bodyObj.getString("base64");
                byte[] tmp = Base64.decode(base64, Base64.NO_WRAP);
                // Example: a body that decodes to 3 bytes yields a 7-byte array starting 00 00 00
                // 03, followed by those 3 bytes.
                ByteBuffer buffer = ByteBuffer.allocate(tmp.length + 4);
                buffer.putInt(tmp.length);
                buffer.put(tmp);
                if (onMessageListener != null) {
                    onMessageListener.onMqttMessage(buffer.array());
                }
            } else {
                JoystickLogger.e("MQTT", "bad message format: " + object.toString());
            }
        } catch (Exception e) {
            JoystickLogger.e("MQTT", "parse mqtt message failed");
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    /**
     * Only posts the disconnect; the teardown happens later on the worker thread, after any
     * commands already queued.
     */
    public void destroy() {
        if (null != async) {
            async.sendEmptyMessage(Command.DISCONNECT_MQTT);
        }
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Returns true for every code so the Handler treats each message as consumed; unknown codes
     * are ignored.
     */
    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case Command.CONNECT_MQTT:
                performConnect();
                break;
            case Command.DISCONNECT_MQTT:
                performDisconnect();
                break;
            case Command.SEND_MESSAGE:
                // obj is the already-encoded string from sendBinaryMessage or the raw text from
                // sendTextMessage.
                performSendMessage((String) message.obj);
                break;
            case Command.RECONNECT_MQTT:
                performReconnect();
                break;
        }
        return true;
    }

    /**
     * @description mqtt 连接是否绑定到了移动网络
     */
    public boolean isMqttBindToCellularNetwork() {
        return isMqttBindToCellularNetwork;
    }

    /**
     * Base64-encodes without line breaks so the result fits in one JSON string value.
     */
    public void sendBinaryMessage(byte[] binaryMessage) {
        String base64Message = Base64.encodeToString(binaryMessage, Base64.NO_WRAP);
        if (null != async) {
            async.obtainMessage(Command.SEND_MESSAGE, base64Message).sendToTarget();
        }
    }

    /**
     * Sends the text as the envelope body unchanged, without base64 encoding.
     */
    public void sendTextMessage(String message) {
        if (null != async) {
            async.obtainMessage(Command.SEND_MESSAGE, message).sendToTarget();
        }
    }

    public void reconnect() {
        if (null != async) {
            async.sendEmptyMessage(Command.RECONNECT_MQTT);
        }
    }

    /**
     * The listener is stored only while the handler exists.
     */
    public void setOnMessageListener(OnMessageListener listener) {
        if (async != null) {
            onMessageListener = listener;
        }
    }

    public void removeConnectListener() {
        connectListener = null;
    }
}
