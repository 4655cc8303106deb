/*
 * Routes outgoing proxy messages over either a TCP socket or an MQTT link and forwards incoming
 * bytes from both to one ChannelCallback. Two atomic flags are the shared state: socketInUse picks
 * the route and is set only when a socket connects, and channelReady records whether some route
 * can carry messages. setupMqtt makes MQTT usable and marks the channel ready. setupSocket creates
 * the socket client and connects at once only if nothing is ready yet, and a later successful
 * connect moves all sending to the socket. A failed Wi-Fi check drops MQTT only while the socket
 * is not in use.
 */
package com.milavan.joystick.channel;

import android.net.Network;
import android.os.Handler;

import com.milavan.joystick.channel.mqtt.Mqtt;
import com.milavan.joystick.entities.Gt;
import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.log.JoystickLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class MessageChannel implements ISocketClient.SocketCallback, Mqtt.OnMessageListener {
    private SocketClient socketChannel;
    private Mqtt mqttChannel;
    private ChannelCallback channelCallback;
    private Handler handler;
    /**
     * Becomes true in onSocketConnected; nothing in this class clears it, so once a socket has
     * connected, sending stays on the socket.
     */
    private AtomicBoolean socketInUse = new AtomicBoolean(false);
    /**
     * True once MQTT is set up or the socket connects; cleared when MQTT is unavailable, when
     * Wi-Fi is lost while on MQTT, or when the in-use socket breaks.
     */
    private AtomicBoolean channelReady = new AtomicBoolean(false);


    public MessageChannel(ChannelCallback channelCallback) {
        this.channelCallback = channelCallback;
        // A Handler built without a Looper binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one.
        handler = new Handler();
    }

    /**
     * Returns the array unchanged; onData passes socket bytes through here before handing them on.
     */
    private byte[] decryptAfterReceive(byte[] data) {
        return data;
    }

    /**
     * Returns the array unchanged; dispatchMessage passes every serialized message through here.
     */
    private byte[] encryptBeforeSend(byte[] data) {
        return data;
    }

    private void onMqttUnavailable() {
        channelReady.set(false);
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "mqtt_unavailable");
    }

    public void destroy() {
        if (socketChannel != null) {
            socketChannel.shutdown();
        }
        if (mqttChannel != null) {
            mqttChannel.destroy();
        }
        // A null token removes every pending Runnable and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void dispatchMessage(Gt.ProxyMessage msg) {
        byte[] data = encryptBeforeSend(msg.toByteArray());
        // MQTT is used only while no socket has connected and MQTT is set up; after setupMqtt and
        // before onSocketConnected messages go to MQTT, and after the connect they go to the
        // socket.
        if (!socketInUse.get() && mqttChannel != null) {
            mqttChannel.sendBinaryMessage(data);
            JoystickChannelManager.getInstance().setWorkingChannel("mqtt");
        } else {
            socketChannel.sendData(data);
            JoystickChannelManager.getInstance().setWorkingChannel("wifi");
        }

    }

    public void establishSocket() {
        socketChannel.establish();
        // The start notice is sent only when the socket was already in use, so the first attempt
        // made from setupSocket is silent.
        if (channelCallback != null && socketInUse.get()) {
            channelCallback.onStartConnectSocket();
        }
    }

    /**
     * Returns S while the socket is in use, M when MQTT is set up instead, and N when neither
     * applies.
     */
    public String getChannelType() {
        if (socketInUse.get()) {
            return "S";
        } else {
            if (mqttChannel == null) {
                return "N";
            }
            return "M";
        }
    }

    public boolean isChannelReady() {
        return channelReady.get();
    }

    @Override
    public void onBindNetwork(Network net) {
        JoystickLogger.d("bind network: " + net);
        // A null network means no active Wi-Fi network was found when the socket was created.
        if (channelCallback != null && net == null) {
            channelCallback.onWifiNetworkUnavailable();
        }
    }

    @Override
    public void onData(byte[] data) {
        if (channelCallback != null) {
            byte[] res = decryptAfterReceive(data);
            channelCallback.onData(res);
        }
    }

    /**
     * A lost MQTT connection leaves channelReady and the route unchanged.
     */
    @Override
    public void onMqttConnectionLost(Throwable cause) {
        // ignore
        cause.printStackTrace();
    }

    @Override
    public void onMqttMessage(byte[] message) {
        // MQTT payloads are handed on as received, without going through decryptAfterReceive.
        if (channelCallback != null) {
            channelCallback.onData(message);
        }
    }

    @Override
    public void onSocketBroken(Exception e) {
        JoystickLogger.e("socket broken: " + e.getMessage());
        // Before the socket is in use, breakage is only logged, so MQTT stays the reported route.
        if (channelCallback != null && socketInUse.get()) {
            channelReady.set(false);
            channelCallback.onSocketConnectionBroken(e);
        }
    }

    @Override
    public void onSocketConnectFailed(Exception e) {
        JoystickLogger.e("socket connect failed: " + e.getMessage());
        if (channelCallback != null && socketInUse.get()) {
            channelCallback.onSocketConnectFailed(e);
        }
    }

    @Override
    public void onSocketConnected() {
        JoystickLogger.d("socket connected");
        // Switching first means any message sent from inside the callbacks below already goes over
        // the socket.
        switchToSocket();
        if (channelCallback != null) {
            channelCallback.onSocketConnected();
        }
        // onChannelReady fires only on the change from not ready to ready, so it is not repeated
        // when MQTT already made the channel ready.
        if (!channelReady.get()) {
            channelReady.set(true);
            channelCallback.onChannelReady();
        }
    }

    public void onWifiDetectResult(boolean success) {
        if (!success) {
            // Wi-Fi loss matters only on the MQTT route; MQTT is torn down and cleared, so
            // getChannelType then reports N.
            if (!socketInUse.get()) {
                channelCallback.onWifiLost();
                if (mqttChannel != null) {
                    mqttChannel.destroy();
                    mqttChannel = null;
                }
                channelReady.set(false);
            }
        }
    }

    public void setupMqtt(Mqtt channel) {
        if (channel == null) {
            onMqttUnavailable();
        } else {
            mqttChannel = channel;
            mqttChannel.setOnMessageListener(this);
            if (channelCallback != null) {
                // The ready flag is set only when a callback exists to be told about it.
                channelReady.set(true);
                channelCallback.onChannelReady();
            }
        }
    }

    public void setupSocket(String host, int port) {
        socketChannel = new SocketClient();
        socketChannel.setup(host, port, this);
        // When MQTT is already ready the socket is only configured here, and it connects later
        // when establishSocket is called.
        if (!channelReady.get()) {
            establishSocket();
        }
    }

    public void switchToSocket() {
        socketInUse.set(true);
    }


    public interface ChannelCallback {
        void onChannelReady();

        void onData(byte[] data);

        void onSocketConnectFailed(Exception e);

        void onSocketConnected();

        void onSocketConnectionBroken(Exception e);

        void onStartConnectSocket();

        void onWifiLost();

        void onWifiNetworkUnavailable();
    }
}
