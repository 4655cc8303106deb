/*
 * Runs a remote-control session with a car over a MessageChannel. connect stores the uid and
 * endpoints, sets up MQTT and the socket, and watches Wi-Fi. When the channel reports ready, the
 * client registers and starts timers that send pings and control frames. UI calls write input into
 * ControlStateHolder, and a timer thread snapshots it into JSON (encrypted when allowed) and sends
 * it as CMD_DATA. Incoming bytes are split into length-prefixed ProxyMessages and handed to the
 * Callback, and ACKs are matched to recorded send times to report latency.
 */
package com.milavan.joystick.channel;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.joystick.GtJoystick;
import com.milavan.joystick.channel.wifi.WifiConnectObserver;
import com.milavan.joystick.entities.Gt;
import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.log.JoystickLogger;
import com.milavan.joystick.utils.JoystickSettings;
import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.WifiObserverNotifier;

public class JoystickClient implements MessageChannel.ChannelCallback {
    private static final String TAG_CONTROL = "ControlCmd";
    private MessageChannel messageChannel;
    private final ControlStateHolder controlStateHolder = new ControlStateHolder();
    private String host;
    private int port;
    private String uid;
    private Callback callback;
    private Handler mainThreadHandler;
    private Timer timer;
    private Timer sendCommandTimer;
    private Runnable pingTask;
    private Runnable sendCommandTask;
    /**
     * Send timestamp of each CMD_DATA message, keyed by its mid, so an ACK carrying the same mid
     * yields a round-trip time; created with 100 as its size argument.
     */
    private FIFOCache<Integer, Long> commandTimeRecords;
    /**
     * Set only by setCarSupportEncryption; encryption is used only when this is true and the
     * launch AES key is non-empty.
     */
    private AtomicBoolean carSupportEncryption = new AtomicBoolean(false);
    /**
     * Stays false until the car answers the handshake or the timeout posted in onChannelReady
     * elapses; while false, each control tick sends nothing. No shown code sets it back to false.
     */
    private AtomicBoolean handshakeBarrier = new AtomicBoolean(false);
    private static final String PROTOCOL_VERSION = "v2.0";

    /**
     * Starts true and only onWifiLost sets it false; no shown code restores it.
     */
    private boolean wifiExist = true;
    private String currentRemoveReq;

    // wifi 连接结果通知
    private WifiConnectObserver mWifiConnectObserver;

    /**
     * 0 means no detect result has arrived yet.
     */
    private int wifiStatus = 0; // 1: 有 WiFi 信号 2:无 WiFi 信号

    /**
     * 0 means no GPS report has arrived yet.
     */
    private int gpsLocationStatus = 0; // 1: gps正常 2: gps不正常 （灵敏度低也算）

    public interface Callback {
        void onStartConnect();

        void onConnected();

        void onConnectFailed(Exception e);

        void onConnectionBroken(Exception e);

        void onWifiNetworkUnavailable();

        void onWifiLost();

        void onData(Gt.ProxyMessage data);

        void onLatencyStat(long latency, long rtt);
    }

    /**
     * 检查当前车辆状态是否可以进行下一步操作：如，自动驾驶
     * <p>
     * 光有网络，GPS 灵敏度不高的时候同样不能进行操作
     */
    private void checkOperateAvailable() {
        // Any good signal ends the check. Only when both Wi-Fi and GPS have reported bad (2) does
        // the channel get a negative detect result; with wifi 2 and gps 0, nothing is sent.
        if (1 == wifiStatus || 1 == gpsLocationStatus) {
            return;
        }
        if (2 == wifiStatus && 2 == gpsLocationStatus) {
            messageChannel.onWifiDetectResult(false);
        }
    }

    private boolean isAppEncryptionSupported() {
        // App-side encryption is possible only when the launch parameters carry a non-empty AES
        // key.
        return !TextUtils.isEmpty(GtJoystick.getLaunchParams().getAesKey());
    }

    /** Whether the message channel to the car is up (socket or MQTT). */
    public boolean isChannelReady() {
        return messageChannel != null && messageChannel.isChannelReady();
    }

    public boolean isEncryptionEnabled() {
        return carSupportEncryption.get() && isAppEncryptionSupported();
    }

    /**
     * Latest control input, shared between the caller's thread and the send timer. Fields are
     * volatile for single-field writers, and feed, reset and message building hold lock so one
     * frame never mixes values from two updates.
     */
    private static class ControlStateHolder {

        private volatile int throttle;
        private volatile int brake;
        private volatile int steering;
        private volatile String gear;
        private volatile float speedLimit;
        private volatile String uid;
        private volatile String removeReq;

        /**
         * While true, feed leaves brake untouched so brakeGently's staged values are not
         * overwritten by joystick input.
         */
        private final AtomicBoolean externalBrake = new AtomicBoolean(false);

        private final Object lock = new Object();

        public void enableExternalBrake(boolean enable) {
            externalBrake.set(enable);
        }

        /**
         * Writes brake directly, outside the lock, regardless of the externalBrake flag.
         */
        public void externalBrakeControl(int percent) {
            this.brake = percent;
        }

        /**
         * Replaces the whole vector at once; uid is overwritten too, so the latest caller's uid is
         * what gets sent.
         */
        public void feed(String uid, int t, int b, int s, String gear, float sl) {
            synchronized (lock) {
                this.throttle = t;
                if (!externalBrake.get()) {
                    // 外刹场景下，刹车信号由内部独立控制。
                    this.brake = b;
                }
                this.steering = s;
                this.gear = gear;
                this.speedLimit = sl;
                this.uid = uid;
            }
        }

        public void switchGear(String gear) {
            this.gear = gear;
        }

        public void turnInPlace(int steering) {
            this.steering = steering;
        }

        public void updateRemoveReq(String r) {
            this.removeReq = r;
        }

        public void setDefaultUid(String uid) {
            this.uid = uid;
        }

        /**
         * Snapshots the vector under lock into the control JSON. risk_distance takes the first two
         * entries of the launch risk-warning array. remove_req appears only while a guardian
         * removal is pending. On JSONException the fields already put are still returned.
         */
        public String getControlMessageBody(long timestamp) {
            String str = null;
            synchronized (lock) {
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", uid);
                    json.put("cmd", "control");
                    json.put("throttle_percentage", throttle);
                    json.put("brake_percentage", brake);
                    json.put("steering", steering);
                    json.put("gear", gear);
                    json.put("speed_limit", speedLimit);
                    json.put("drive_mode", 0);
                    json.put("enable_guardian", JoystickSettings.isEnableGuardian() ? 1 : 0);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(GtJoystick.getLaunchParams().getRiskWarningDistance()[0]);
                    jsonArray.put(GtJoystick.getLaunchParams().getRiskWarningDistance()[1]);
                    json.put("risk_distance", jsonArray);
                    if (removeReq != null) {
                        json.put("remove_req", removeReq);
                    }
                    json.put("timestamp", timestamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                str = json.toString();
            }
            return str;
        }

        /**
         * Zeroes throttle, brake and steering but keeps gear, speed limit, uid and any pending
         * remove_req.
         */
        public void resetControlVector() {
            synchronized (lock) {
                throttle = 0;
                brake = 0;
                steering = 0;
            }
        }
    }

    public JoystickClient(Callback callback) {
        this.callback = callback;
        // One counter numbers pings, control frames and register/unregister messages alike, so
        // they share one mid sequence.
        sequence = new AtomicInteger(0);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        commandTimeRecords = new FIFOCache<>(100);
        // Keep-alive: a body-less CMD_PING with the next mid; it is not recorded, so no latency is
        // derived from its replies.
        pingTask = new Runnable() {
            @Override
            public void run() {
                Gt.ProxyMessage message = Gt
                        .ProxyMessage
                        .newBuilder()
                        .setSource("app_joystick")
                        .setCmd(Gt.ProxyMessage.Command.CMD_PING)
                        .setMid(sequence.getAndIncrement())
                        .setUri("/adlab/message/app_joystick")
                        .setTimestamp(GtJoystick.timestamp())
                        .build();
                performSendMessage(message);
            }
        };

        sendCommandTask = new Runnable() {
            @Override
            public void run() {
                // Input keeps updating while the barrier is closed, so the first tick after it
                // opens sends the latest snapshot.
                if (!handshakeBarrier.get()) return;
                long ts = GtJoystick.timestamp();
                String msg = controlStateHolder.getControlMessageBody(ts);
                // The encrypted form is a wrapper JSON with nonce, ciphertext and protocol
                // version, sent with the same timestamp. On any encryption or JSON failure the
                // tick is dropped rather than sent as plain text.
                if (isEncryptionEnabled()) {
                    try {
                        JSONObject encryptJson = new JSONObject();
                        String nonce = SecureSuit.generateIVString();
                        String data = SecureSuit.encryptAndBase64(msg, nonce);
                        encryptJson.put("nonce", nonce);
                        encryptJson.put("data", data);
                        encryptJson.put("version", PROTOCOL_VERSION);
                        msg = encryptJson.toString();
                    } catch (Exception ignore) {
                        return;
                    }
                }
                sendControlCmdData(msg, ts);
            }
        };

        // Created last; the channel reports back through this object's ChannelCallback methods.
        messageChannel = new MessageChannel(this);
    }

    public String getChannelType() {
        // Empty string after release has cleared the channel.
        if (messageChannel == null) return "";
        return messageChannel.getChannelType();
    }

    private void performSendMessage(Gt.ProxyMessage message) {
        if (messageChannel != null) {
            messageChannel.dispatchMessage(message);
        }
    }

    public void control(int throttle, int brake, int steering, String gear, float speedLimit) {
        // Only stores the input; it goes out on the next timer tick, not here.
        controlStateHolder.feed(uid, throttle, brake, steering, gear, speedLimit);
    }

    // 刹车缓冲
    public void brakeGently(long directlyBrakeTime, final Runnable finishTask) {
        // Enabled before the thread starts, so joystick brake values stop applying at once.
        controlStateHolder.enableExternalBrake(true);
        // Staged brake on a pool thread. Brake keeps its current value for directlyBrakeTime ms,
        // then is 45 for 500 ms, then 100 for 500 ms, before joystick control returns;
        // directlyBrakeTime 300 ends after about 1300 ms. finishTask runs on that pool thread, not
        // the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                long st = System.currentTimeMillis();
                SystemClock.sleep(directlyBrakeTime);
                controlStateHolder.externalBrakeControl(45);
                SystemClock.sleep(500);
                controlStateHolder.externalBrakeControl(100);
                SystemClock.sleep(500);
                controlStateHolder.enableExternalBrake(false);
                new StringBuilder("finish external brake, cost: ").append(System.currentTimeMillis() - st);
                if (null != finishTask) {
                    finishTask.run();
                }
            }
        });
    }

    public void switchGear(String newGear) {
        controlStateHolder.switchGear(newGear);
    }

    public void resetControlVector() {
        controlStateHolder.resetControlVector();
    }

    public void turnInPlace(int rate) {
        controlStateHolder.turnInPlace(rate);
    }

    public void disableGuardianTemporary() {
        // Takes the current counter value, without advancing it, as the removal id. Every control
        // frame carries it as remove_req until resumeGuardian is called with the same string.
        currentRemoveReq = String.valueOf(sequence.get());
        controlStateHolder.updateRemoveReq(currentRemoveReq);
        new StringBuilder("disableGuardianTemporary: ").append(currentRemoveReq);
    }

    public void resumeGuardian(@NonNull String req) {
        // An id that does not match the latest disableGuardianTemporary call is ignored, so an
        // older resume cannot clear a newer removal.
        if (!TextUtils.isEmpty(req) && req.equals(currentRemoveReq)) {
            new StringBuilder("resumeGuardian: ").append(req);
            controlStateHolder.updateRemoveReq(null);
        }
    }

    private AtomicInteger sequence;

    /**
     * Wraps any JSON string (control, register, unregister) as CMD_DATA and records its send time
     * under its mid for ACK matching. If the channel is gone, the message is not dispatched but is
     * still recorded.
     */
    private void sendControlCmdData(String msg, long timestamp) {
        Gt.ProxyMessage message = Gt
                .ProxyMessage
                .newBuilder()
                .setSource("app_joystick")
                .setCmd(Gt.ProxyMessage.Command.CMD_DATA)
                .setMid(sequence.getAndIncrement())
                .setUri("/adlab/message/app_joystick")
                .setBody(ByteString.copyFromUtf8(msg))
                .setTimestamp(timestamp)
                .build();
        performSendMessage(message);
        commandTimeRecords.put(message.getMid(), message.getTimestamp());
    }

    public void connect(String uid, String host, int port) {
        new StringBuilder("start to connect: uid=").append(uid)
                .append(", host=").append(host)
                .append(", port=").append(port);
        this.uid = uid;
        this.host = host;
        this.port = port;
        // Seeds the holder's uid so frames sent before any control call still carry it.
        controlStateHolder.setDefaultUid(uid);
        if (messageChannel != null) {
            messageChannel.setupMqtt(JoystickChannelManager.getInstance().getMqttInstance());
            messageChannel.setupSocket(host, port);
        }

        // 监听wifi连接情况
        JoystickChannelManager.getInstance().registerWifiObserver(mWifiConnectObserver = new WifiConnectObserver() {
            @Override
            public void onWifiScanResult(boolean success) {
                WifiObserverNotifier.notifyWifiStateChanged(this, success);
            }

            @Override
            public void onWifiConnectResult(boolean success, String ssid) {
                // A successful Wi-Fi join triggers a socket connect; the result is reported to the
                // manager either way.
                if (success) {
                    messageChannel.establishSocket();
                }
                JoystickChannelManager.getInstance().reportWifiConnectResult(success);
            }

            @Override
            public void onWifiDetectResult(boolean exist) {
                // Feeds the combined Wi-Fi/GPS check in checkOperateAvailable.
                wifiStatus = exist ? 1 : 2;
                Map<String, Object> map = new HashMap<>();
                map.put("wifi_exist", exist);
                JoystickLogger.log(LogCategoryEnum.JOYSTICK_NETWORK, "wifi_detect_result", map);
                checkOperateAvailable();
                if (!exist) {
                    JoystickChannelManager.getInstance().reportWifiConnectResult(false);
                }
            }
        });
    }

    /**
     * Records the car's answer and opens handshakeBarrier at once, before the fallback timeout
     * would.
     */
    public void setCarSupportEncryption(boolean car) {
        new StringBuilder("car support encryption: ").append(car);
        carSupportEncryption.set(car);
        handshakeBarrier.set(true);
    }

    @Override
    public void onChannelReady() {
        //  register to server
        JSONObject regJson = new JSONObject();
        try {
            regJson.put("uid", uid);
            regJson.put("cmd", "register");
            // The register message asks for encryption only when the app has a key.
            if (isAppEncryptionSupported()) {
                regJson.put("encryption", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new StringBuilder("register: ").append(regJson);
        sendControlCmdData(regJson.toString(), GtJoystick.timestamp());

        // Ping every 5 s, first one after 5 s.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                pingTask.run();
            }
        }, 5000, 5000);

        sendCommandTimer = new Timer();
        // Control frames start at once, every 1000 / transmissionFrequency ms using integer
        // division: 20 gives 50 ms, 3 gives 333 ms. The frequency must be from 1 to 1000 so the
        // period is a positive whole number.
        sendCommandTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendCommandTask.run();
            }
        }, 0, 1000L / GtJoystick.getLaunchParams().getTransmissionFrequency());

        // Fallback that opens the barrier after the handshake timeout if the car never answers;
        // control then goes out unencrypted while carSupportEncryption is still false.
        mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handshakeBarrier.set(true);
            }
        }, GtJoystick.getLaunchParams().getHandshakeTimeout());
    }

    @Override
    public void onData(byte[] data) {
        try {
            // The payload may hold several frames, each a 4-byte big-endian length followed by
            // that many bytes of ProxyMessage; the loop reads frames until the buffer is used up.
            ByteBuffer byteBuffer = ByteBuffer.allocate(data.length);
            byteBuffer.put(data);
            byteBuffer.flip();
            while (byteBuffer.position() < byteBuffer.capacity()) {
                int len = byteBuffer.getInt();
                // The length is checked against the whole payload minus one prefix, so 100 bytes
                // allows a len up to 96; a larger value drops the remaining bytes. A parse or
                // underflow exception also ends the loop and loses later frames in the same
                // buffer.
                if (len > data.length - 4) {
                    new StringBuilder("bad data len: ").append(len);
                    break;
                }
                byte[] slice = new byte[len];
                byteBuffer.get(slice);
                new StringBuilder("data slice received: ").append(len);
                Gt.ProxyMessage msg = Gt.ProxyMessage.parseFrom(slice);
                // Every message, ACK or not, goes to the callback on the calling thread.
                if (callback != null) {
                    callback.onData(msg);
                }
                if (msg.getCmd() == Gt.ProxyMessage.Command.CMD_ACK) {
                    // rtt is local receive time minus send time; rt is the ACK's own timestamp
                    // minus send time. Sent at 1000, ACK stamped 1030 and received at 1070 gives
                    // rt 30 and rtt 70.
                    Long req = commandTimeRecords.get(msg.getMid());
                    if (req != null) {
                        long now = GtJoystick.timestamp();
                        long rtt = now - req;
                        long rt = msg.getTimestamp() - req;
                        new StringBuilder("rt: ").append(rtt / 2).append(", rtt: ").append(rtt);
                        if (callback != null) {
                            callback.onLatencyStat(rt, rtt);
                        }
                    }
                }
            }
        } catch (Exception e) {
            new StringBuilder("parse message error: ").append(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onSocketConnected() {
        // Posted to the main thread, like the failure and broken-connection callbacks.
        if (callback != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnected();
                }
            });
        }
    }

    @Override
    public void onSocketConnectFailed(Exception e) {
        if (callback != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFailed(e);
                }
            });
        }
    }

    @Override
    public void onSocketConnectionBroken(Exception e) {
        // Stops ping and control ticks. A cancelled Timer cannot be rescheduled, so onChannelReady
        // creates new ones.
        if (timer != null) {
            timer.cancel();
        }
        if (sendCommandTimer != null) {
            sendCommandTimer.cancel();
        }
        if (callback != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectionBroken(e);
                }
            });
        }
    }

    @Override
    public void onStartConnectSocket() {
        if (callback != null) {
            // Invoked on the calling thread rather than posted to the main thread.
            callback.onStartConnect();
        }
    }

    public void onGpsLocation(boolean gpsOk) {
        // Feeds the combined Wi-Fi/GPS check.
        gpsLocationStatus = gpsOk ? 1 : 2;
        checkOperateAvailable();
    }

    @Override
    public void onWifiNetworkUnavailable() {
        if (callback != null) {
            callback.onWifiNetworkUnavailable();
        }
    }

    @Override
    public void onWifiLost() {
        wifiExist = false;
        // Timers stop before the callback is posted to the main thread.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (sendCommandTimer != null) {
            sendCommandTimer.cancel();
        }

        if (callback != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWifiLost();
                }
            });
        }
    }

    public boolean isWifiExist() {
        return wifiExist;
    }

    public void reconnect() {
        if (messageChannel != null) {
            // No effect after release has cleared the channel.
            messageChannel.establishSocket();
        }
    }

    public void release() {
        // Timers stop first so no control frame follows the unregister message.
        if (timer != null) {
            timer.cancel();
        }
        if (sendCommandTimer != null) {
            sendCommandTimer.cancel();
            sendCommandTimer = null;
        }

        JSONObject regJson = new JSONObject();
        try {
            regJson.put("uid", uid);
            regJson.put("cmd", "unregister");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent while the channel still exists; after destroy below, performSendMessage would skip
        // it.
        sendControlCmdData(regJson.toString(), GtJoystick.timestamp());

        if (mWifiConnectObserver != null) {
            JoystickChannelManager.getInstance().unregisterWifiObserver(mWifiConnectObserver);
            mWifiConnectObserver = null;
        }

        if (messageChannel != null) {
            messageChannel.destroy();
            messageChannel = null;
        }
        // Drops pending main-thread posts, including the handshake timeout and queued connection
        // callbacks.
        mainThreadHandler.removeCallbacksAndMessages(null);
        JoystickChannelManager.getInstance().release(true);
    }
}
