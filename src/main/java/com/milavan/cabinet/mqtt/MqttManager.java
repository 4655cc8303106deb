/*
 * Keeps one MQTT connection for a device to a broker and runs all work on it through a
 * single-thread executor, so the client field, device name, listener list and lost-connection
 * callback are changed in one order. connect builds a signed login and an asynchronous Paho
 * client, subscribes to the device's rrpc request topic once connected and again after each
 * automatic reconnect, and hands each arriving rrpc request to the registered listeners. Any
 * non-null answers from the listeners are published back on the matching response topic.
 * sendMessage and replyMessage publish UTF-8 payloads at QoS 0, and disconnect closes the client,
 * with MqttActionCallback results delivered on the Android main thread. connect must succeed
 * before sending, replying or subscribing can do anything.
 */
package com.milavan.cabinet.mqtt;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTT连接管理器。
 * <p>
 * 通过调用connect(...)方法连接到服务器，disconnect()方法关闭连接。
 * </p>
 */

public class MqttManager {

    /**
     * Null until connect creates a client, and set back to null when a connect attempt fails or
     * once disconnect has been issued; connect refuses to start while this is non-null.
     */
    private IMqttAsyncClient mClient;
    /**
     * Bound to the main looper, so runnables posted by runOnUiThread run on the UI thread
     * whichever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread: tasks submitted here run one at a time in submission order, which is what
     * lets the fields below be read and written without locks. The blocking getters wait on this
     * queue, so a long queue can push them past their one-second limit.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private SSLSocketFactory mSSLSocketFactory;
    private String mProductKey;
    private String mClientId;
    /**
     * Set by connect to the device name used to log in; the update, request and response topics
     * are built from it, so it is null before the first connect.
     */
    private String mDeviceName;
    private String mServerUrl;
    /**
     * Prefix put in front of log lines to tell managers apart; empty when the four-argument
     * constructor is used.
     */
    private String mName;
    /**
     * Copy-on-write because messageArrived iterates it on a Paho thread while add and remove run
     * on the executor; each iteration walks a snapshot and is not disturbed by a concurrent
     * change.
     */
    private List<OnMessageListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Seconds, read when connect builds its options, so a change takes effect only on the next
     * connect.
     */
    private int mKeepAliveInterval = 60;
    /**
     * Invoked directly on the Paho thread in connectionLost, not posted to the main thread.
     */
    private MqttConnectionLostCallback mMqttConnectionLostCallback;


    /**
     * Implementations get each parsed rrpc request and may return a reply; returning null means
     * nothing is sent back for that listener.
     */
    public interface OnMessageListener {
        public MqttRequest onReceiveMqttMessage(MqttResponse response);
    }

    public MqttManager(String productKey, String clientId, String serverUrl, InputStream inputStream) {
        this(productKey, clientId, serverUrl, inputStream, "");
    }

    /**
     * The certificate stream is read here, at construction, not at connect time; a bad certificate
     * leaves the socket factory null without throwing.
     */
    public MqttManager(String productKey, String clientId, String serverUrl,InputStream inputStream, String name) {

        mProductKey = productKey;
        mClientId = clientId;
        mServerUrl = serverUrl;

        mSSLSocketFactory = createSocketFactory(inputStream);

        mName = name;
        MqttLogUtils.d("productKey = " + productKey);
        MqttLogUtils.d("clientId = " + clientId);
        MqttLogUtils.d("serverUrl = " + serverUrl);
        MqttLogUtils.d("name = " + name);
    }

    /**
     * The duplicate check and the add run together as one task on the executor, so two adds of the
     * same instance cannot both pass the check. Equality is by reference, so two distinct listener
     * objects are both kept even if they would compare equal.
     */
    public void addListener(final OnMessageListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean isListenerExist = false;
                for (OnMessageListener lst : mListeners) {
                    if (lst == listener) {
                        isListenerExist = true;
                        break;
                    }
                }
                if (!isListenerExist) {
                    mListeners.add(listener);
                }
            }
        };
        // Returns at once; the listener may not be in the list yet when this returns, but any
        // later task on the executor sees it.
        mExecutorService.submit(task);
    }

    /**
     * Uses deviceId as the device name with no channel suffix and no result callback.
     */
    public void connect(String deviceId, String deviceSecret) {
        connect(deviceId, deviceSecret, null, null);
    }

    public void connect(String deviceId, String deviceSecret, MqttActionCallback callback) {
        connect(deviceId, deviceSecret, null, callback);
    }

    /**
     * 断开连接并等待结果，最多等待5秒。
     */
    public void disconnect() {
        // The latch is counted down both by the callback and, separately, by the private
        // disconnect through doneLatch. The callback is posted to the main thread, so if this
        // method is called on the main thread the posted callback cannot run while that thread
        // waits; the direct countdown from the worker or Paho thread is what releases the wait. A
        // second countdown on a count of one does nothing.
        final CountDownLatch latch = new CountDownLatch(1);
        disconnect(new MqttActionCallback() {
            @Override
            public void onFailure(int code, String message) {
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        }, latch);

        try {
            // Returns after five seconds even if disconnection has not finished, and the outcome
            // is not reported. Called from a task already running on the executor, it waits the
            // full time, since the queued disconnect task cannot start until the current one ends.
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the finalizer thread and tries a blocking disconnect when the client still reports
     * connected.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (isConnected()) {
                MqttLogUtils.e(mName + "You should disconnect before.");
                disconnect();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Reads the field on the executor so the value seen follows any earlier
     * setConnectionLostCallback; returns null if the read fails or takes more than 1000 ms.
     */
    public MqttConnectionLostCallback getConnectionLostCallback() {

        Callable<MqttConnectionLostCallback> callable = new Callable<MqttConnectionLostCallback>() {
            @Override
            public MqttConnectionLostCallback call() throws Exception {
                return mMqttConnectionLostCallback;
            }
        };
        Future<MqttConnectionLostCallback> result = mExecutorService.submit(callable);
        MqttConnectionLostCallback connectionLostCallback;
        try {
            connectionLostCallback = result.get(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            connectionLostCallback = null;
        }

        return connectionLostCallback;
    }

    /**
     * Read straight from the field, not through the executor.
     */
    public int getKeepAliveInterval() {
        return mKeepAliveInterval;
    }

    /**
     * The check runs as a queued task, so it answers only after all earlier queued work. If that
     * takes more than 1000 ms, or the wait is interrupted, it reports false even when the client
     * is connected.
     */
    public boolean isConnected() {
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return mClient != null && mClient.isConnected();
            }
        };
        Future<Boolean> result = mExecutorService.submit(callable);
        boolean isConnected;
        try {
            isConnected = result.get(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * Removes only the first entry that is the same instance; removing an unknown listener does
     * nothing. Like addListener, it returns before the removal happens.
     */
    public void removeListener(final OnMessageListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (OnMessageListener lst : mListeners) {
                    if (lst == listener) {
                        // Removing while iterating is allowed here because the copy-on-write
                        // iterator walks the old array, and the loop stops right after.
                        mListeners.remove(lst);
                        break;
                    }
                }
            }
        };
        mExecutorService.submit(task);
    }

    /**
     * Sends the reply with no result callback.
     */
    public void replyMessage(String messageId, MqttRequest request) {
        replyMessage(messageId, request, null);
    }

    public void sendMessage(String msg) {
        sendMessage(msg, null);
    }

    /**
     * The assignment is queued, so the new callback is in place only after earlier queued tasks
     * finish.
     */
    public void setConnectionLostCallback(final MqttConnectionLostCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mMqttConnectionLostCallback = callback;
            }
        };
        mExecutorService.submit(task);
    }

    /**
     * @param interval 单位：秒
     */
    public void setKeepAliveInterval(int interval) {
        // Negative values are clamped to zero; for example -5 is stored as 0, while 30 is kept as
        // 30.
        mKeepAliveInterval = interval < 0 ? 0 : interval;
    }

    /**
     * 向 /${ProductKey}/${DeviceName}/update 发送消息。
     *
     * @param msg      待发送的消息，以UTF-8编码发送
     * @param callback 消息发送的回调，成功或失败均回调
     */
    public void sendMessage(final String msg, final MqttActionCallback callback) {
        // A null message fails at once on the caller's thread instead of inside the worker task.
        if (msg == null) {
            throw new NullPointerException("message == null");
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, so it reflects the state after any earlier queued
                // connect or disconnect; a connect whose handshake has not finished still counts
                // as not connected.
                if (!ntf_isConnected()) {
                    MqttLogUtils.e(mName + "客户端未连接，不能发送消息");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(32104,
                                        "客户端未连接");
                            }
                        }
                    });
                    return;
                }
                try {
                    // For product key "pk" and device name "dev" this gives "/pk/dev/update".
                    String topic = "/" + mProductKey + "/" + mDeviceName + "/update";
                    final MqttMessage mqttMessage = new MqttMessage(msg.getBytes("utf-8"));
                    // At QoS 0 the broker sends no acknowledgement, so onSuccess below reports
                    // that Paho finished the send, not that anyone received it.
                    mqttMessage.setQos(0);

                    IMqttActionListener actionListener = new IMqttActionListener() {
                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            final String msg = exception != null ? exception.toString() : "";
                            MqttLogUtils.e(mName + "消息发送失败: " + msg);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(6, msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            MqttLogUtils.i(mName + "消息发送成功: msgId = " + asyncActionToken.getMessageId());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    };
                    if (mClient != null) {
                        mClient.publish(topic, mqttMessage, null, actionListener);
                    }

                } catch (UnsupportedEncodingException | MqttException e) {
                    e.printStackTrace();
                    MqttLogUtils.e(mName + "消息发送异常");
                    final Exception finalE = e;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(6, finalE.getMessage());
                            }
                        }
                    });
                }
            }
        };
        mExecutorService.submit(task);
    }

    /**
     * Parses one X.509 certificate from the stream and builds a TLS 1.2 context whose only trust
     * manager is MqttIoTX509TrustManager built from that certificate; key managers and the random
     * source are left to the provider defaults. Each failure is logged and null is returned.
     */
    private SSLSocketFactory createSocketFactory(final InputStream inputStream) {

        SSLSocketFactory socketFactory = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(inputStream);

            SSLContext context = SSLContext.getInstance("TLSV1.2");
            context.init(null, new TrustManager[]{new MqttIoTX509TrustManager(ca)}, null);

            socketFactory = context.getSocketFactory();

        } catch (CertificateException e) {
            e.printStackTrace();
            MqttLogUtils.e(mName + "初始化CA证书异常:" + e);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            MqttLogUtils.e(mName + "初始化SSL异常: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            MqttLogUtils.e(mName + "初始化Socket异常: " + e);
        }

        return socketFactory;
    }

    /**
     * Unlike isConnected, this reads the field directly; it is called only from tasks already
     * running on the executor, where isConnected would wait on the same queue and time out.
     */
    private boolean ntf_isConnected() {
        return mClient != null && mClient.isConnected();
    }

    /**
     * Close errors are only printed; the caller continues as if closing worked.
     */
    private void closeClient(IMqttAsyncClient client) {
        try {
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保证在主线程执行callback，如果是在主线程执行就立即执行，否则就放到主线程执行。
     *
     * @param runnable 要执行的任务
     */
    private void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued and runs later, so callers cannot rely on the callback having run
        // when they continue.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The null checks run on the caller's thread; everything else, including signing and client
     * creation, runs as one executor task, so the outcome arrives only through callback.
     */
    public void connect(String deviceId, String deviceSecret, String channelId, MqttActionCallback callback) {
        if (deviceId == null) {
            throw new NullPointerException("deviceId == null");
        } else if (deviceSecret == null) {
            throw new NullPointerException("deviceSecret == null");
        }

        // For example deviceId "dev" and channelId "01" give device name "dev01", with no
        // separator; with a null channelId the name is "dev".
        final String deviceNameToUse = channelId != null ? deviceId + channelId :
                deviceId;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // Any existing client stops a new attempt: a connected one is reported with
                    // code 32100, and an unconnected one is taken to be a connect still in
                    // progress and reported with 32110. The field is freed again only by the
                    // connect failure handler or by disconnect.
                    if (mClient != null) {
                        if (mClient.isConnected()) {
                            MqttLogUtils.w(mName + "已连接，无需再连");
                            final int errCode = 32100;
                            final String errMsg = "客户端已连接";

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(errCode, errMsg);
                                    }
                                }
                            });
                        } else {
                            MqttLogUtils.w(mName + "正在连接中，请等待");
                            final int errCode = 32110;
                            final String errMsg = "正在连接中";

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(errCode, errMsg);
                                    }
                                }
                            });
                        }
                        return;
                    }
                    String clientId = mClientId;

                    // Milliseconds since the epoch; the same string is both signed below and
                    // embedded in the broker client id.
                    String timestamp = System.currentTimeMillis() + "";
                    String signMethod = "hmacsha1";

                    Map<String, String> para = new HashMap<String, String>();
                    para.put("productKey", mProductKey);
                    para.put("deviceName", deviceNameToUse);
                    para.put("clientId", clientId);
                    para.put("timestamp", timestamp);

                    // A persistent session is requested, so under MQTT the broker keeps the
                    // session across reconnects; the rrpc topic is still re-subscribed after each
                    // reconnect.
                    boolean cleansession = false;
                    // For device "dev01" and product key "pk" the user name is "dev01&pk".
                    String userName = deviceNameToUse + "&" + mProductKey;
                    // The password is whatever MqttSignHelper.sign returns for the four parameters
                    // above, the device secret and the method name "hmacsha1".
                    String password = MqttSignHelper.sign(para, deviceSecret, signMethod);

                    // The broker client id wraps the plain id with the sign method and timestamp,
                    // for example "abc" becomes
                    // "abc|securemode=2,signmethod=hmacsha1,timestamp=T|" where T is the timestamp
                    // above; the plain id, not this one, is what was signed.
                    clientId = clientId + "|" + "securemode=2,"
                            + "signmethod=" + signMethod
                            + "," + "timestamp=" + timestamp + "|";

                    MemoryPersistence memoryPersistence = new MemoryPersistence();
                    // The client is stored before connecting, so from here on any other connect
                    // call is refused as in progress until this attempt ends. The in-memory store
                    // is lost with the process.
                    mClient = new MqttAsyncClient(mServerUrl, clientId, memoryPersistence);
                    // Set together with the client so the topic builders in sendMessage,
                    // replyMessage and subscribeRPCTopic use the name this connection logged in
                    // with.
                    mDeviceName = deviceNameToUse;
                    MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();

                    // MQTT 3.1.1
                    mqttConnectOptions.setMqttVersion(4);
                    // ssl连接

                    if (mServerUrl.startsWith("ssl://")) {
                        mqttConnectOptions.setSocketFactory(mSSLSocketFactory);
                    }
                    // 开启重连
                    mqttConnectOptions.setAutomaticReconnect(true);
                    mqttConnectOptions.setCleanSession(cleansession);

                    mqttConnectOptions.setUserName(userName);
                    mqttConnectOptions.setPassword(password.toCharArray());

                    // A value of 0 from setKeepAliveInterval is passed through unchanged, which
                    // MQTT treats as no keep-alive.
                    mqttConnectOptions.setKeepAliveInterval(mKeepAliveInterval);

                    MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
                        @Override
                        public void connectComplete(boolean reconnect, String serverURI) {
                            // The first successful connect subscribes from the connect listener
                            // below, so only reconnects subscribe here; doing both would subscribe
                            // twice on the first connect.
                            if (reconnect) {
                                MqttLogUtils.i(mName + "重连成功: " + serverURI);
                                subscribeRPCTopic();
                            }
                        }

                        @Override
                        public void connectionLost(final Throwable cause) {
                            final String msg = cause != null ? cause.toString() : "";
                            MqttLogUtils.e(mName + "连接被断开, 原因: " + msg);

                            // Read directly on the Paho thread rather than through the executor,
                            // and invoked on that thread.
                            if (mMqttConnectionLostCallback != null) {
                                mMqttConnectionLostCallback.onDisconnect(32109,
                                        msg);
                            }
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {

                        }


                        @Override
                        public void messageArrived(String topic, MqttMessage message) throws Exception {

                            // Only topics containing "rrpc/" are treated as requests; anything
                            // else is logged and dropped without reaching listeners.
                            if (topic == null || !topic.contains("rrpc/")) {
                                MqttLogUtils.w(mName + "不是RPC消息：topic = " + topic);
                                return;
                            }
                            MqttLogUtils.i(mName + "收到RPC消息, topic = " + topic + ", message = " + message);

                            // The id is everything after the last slash, e.g.
                            // "/sys/pk/dev01/rrpc/request/42" yields "42"; it becomes the
                            // response's message id and the last segment of the reply topic.
                            String rrpcId = topic.substring(topic.lastIndexOf('/') + 1);
                            MqttResponse.Builder builder = null;

                            try {
                                builder = JSON.parseObject(message.toString(), MqttResponse.Builder.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Reached on a parse error or a payload that parses to null; the
                            // message is dropped after logging.
                            if (builder == null) {
                                MqttLogUtils.e(mName + "收到的消息不是JSON格式，无法解析！");
                                return;
                            }
                            builder.setMessageId(rrpcId);
                            MqttResponse response = builder.build();
                            // Every listener gets the same response object, in list order, on the
                            // Paho thread; if several return requests, several replies are sent
                            // for the same id.
                            for (OnMessageListener listener : mListeners) {
                                MqttRequest request = listener.onReceiveMqttMessage(response);
                                // 监听器返回null时不回复
                                if (request == null) {
                                    continue;
                                }
                                // Queues the publish on the executor rather than sending here, so
                                // the reply goes out after any earlier queued task.
                                replyMessage(rrpcId, request);
                            }
                        }
                    };

                    IMqttActionListener actionListener = new IMqttActionListener() {
                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            final String msg = exception != null ? exception.toString() : "";
                            MqttLogUtils.e(mName + "连接失败: " + msg);

                            // Closing and clearing the client is queued on the executor, like the
                            // other writes to mClient, and frees the field that makes connect
                            // report a connect in progress.
                            mExecutorService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    closeClient(asyncActionToken.getClient());
                                    mClient = null;
                                }
                            });

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(32103, msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            MqttLogUtils.i(mName + "连接成功");
                            // Subscribing is itself queued, so it runs after any tasks already
                            // waiting on the executor.
                            subscribeRPCTopic();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    };
                    // Installed before connect so it is in place when the first events of this
                    // connection arrive.
                    mClient.setCallback(mqttCallback);

                    MqttLogUtils.i(mName + "开始连接...");
                    // Returns immediately; the outcome arrives through actionListener on a Paho
                    // thread.
                    mClient.connect(mqttConnectOptions, null, actionListener);
                } catch (MqttException e) {
                    e.printStackTrace();
                    // The reported text is the cause's string, empty when there is none, while the
                    // code passed on is the exception's own reason code.
                    final String cause = e.getCause() != null ? e.getCause().toString() : "";
                    MqttLogUtils.e(mName + "连接异常: 原因: " + cause);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(e.getReasonCode(), cause);
                            }
                        }
                    });
                }
            }
        };

        mExecutorService.submit(task);
    }

    /**
     * Public form without a latch; the outcome arrives only through the callback.
     */
    public void disconnect(final MqttActionCallback callback) {
        disconnect(callback, null);
    }

    /**
     * doneLatch is counted down directly on the thread that learns the outcome, before the
     * callback is posted, so a blocked caller can be released even when the main thread is the one
     * waiting.
     */
    private void disconnect(final MqttActionCallback callback, final CountDownLatch doneLatch) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // When not connected, including while a connect is still in progress, this reports
                // code 32101 and leaves mClient as it is.
                if (!ntf_isConnected()) {
                    MqttLogUtils.e(mName + "客户端未连接，无需断开");
                    if (doneLatch != null) doneLatch.countDown();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(32101, "客户端已经断开");
                            }
                        }
                    });
                    return;
                }
                // Both outcomes close the client, so a failed disconnect still releases its
                // resources.
                IMqttActionListener actionListener = new IMqttActionListener() {
                    @Override
                    public void onFailure(IMqttToken arg0, Throwable arg1) {
                        final String msg = arg1 != null ? arg1.toString() : "";
                        MqttLogUtils.e(mName + "主动断开连接失败：" + arg1);
                        closeClient(arg0.getClient());
                        if (doneLatch != null) doneLatch.countDown();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(32107, msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(IMqttToken arg0) {
                        MqttLogUtils.i(mName + "主动断开连接成功");
                        closeClient(arg0.getClient());
                        if (doneLatch != null) doneLatch.countDown();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }
                };

                try {
                    MqttLogUtils.i(mName + "客户端主动断开连接");
                    mClient.disconnect(null, actionListener);
                    // The field is cleared as soon as the request is issued, before the outcome is
                    // known, so a following connect task can create a new client while this one is
                    // still finishing; the listeners close the old client through their token.
                    mClient = null;
                } catch (MqttException e) {
                    e.printStackTrace();
                    final String msg = e.getCause() != null ? e.getCause().toString() : "";
                    MqttLogUtils.e(mName + "主动断开连接异常，原因 " + msg);
                    if (doneLatch != null) doneLatch.countDown();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(6, msg);
                            }
                        }
                    });

                }
            }
        };

        mExecutorService.submit(task);
    }

    /**
     * Subscribes at QoS 0 to the device's request topic, where "+" matches exactly one level, the
     * request id that messageArrived later reads back. Failures are only logged and no caller is
     * told.
     */
    private void subscribeRPCTopic() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                //设备请求
                final String requestNewTopic = "/sys/" + mProductKey + "/" + mDeviceName + "/rrpc/request/+";
                try {
                    IMqttActionListener actionListener = new IMqttActionListener() {
                        @Override
                        public void onFailure(IMqttToken arg0, Throwable arg1) {
                            final String msg = arg1 != null ? arg1.toString() : "";
                            MqttLogUtils.e(mName + "订阅失败: " + "topic = " + requestNewTopic + ", 原因 = " + msg);
                        }

                        @Override
                        public void onSuccess(IMqttToken arg0) {
                            MqttLogUtils.i(mName + "订阅成功: topic = " + requestNewTopic);
                        }
                    };

                    // Nothing is subscribed if no client exists when the queued task runs, for
                    // example after a disconnect queued earlier.
                    if (mClient != null) {
                        mClient.subscribe(requestNewTopic, 0, null, actionListener);
                    }

                } catch (MqttException e) {
                    e.printStackTrace();
                    MqttLogUtils.e(mName + "订阅异常: topic = " + requestNewTopic + ", 原因 = " + e.getMessage());
                }
            }
        };
        mExecutorService.submit(task);
    }

    /**
     * 回复RPC消息
     *
     * @param messageId 回复的消息ID
     * @param request   回复的消息
     * @param callback  回复的回调，成功或失败均回调
     */
    public void replyMessage(final String messageId, final MqttRequest request,
                             final MqttActionCallback callback) {
        // Both arguments are checked on the caller's thread so a missing id or reply fails at
        // once.
        if (messageId == null) {
            throw new NullPointerException("messageId == null");
        } else if (request == null) {
            throw new NullPointerException("request == null");
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Same not-connected rule and code as sendMessage.
                if (!ntf_isConnected()) {
                    MqttLogUtils.e(mName + "客户端未连接，不能回复消息");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(32104,
                                        "客户端未连接");
                            }
                        }
                    });

                    return;
                }
                try {
                    // For "pk", "dev01" and id "42" this gives "/sys/pk/dev01/rrpc/response/42",
                    // the counterpart of the request topic the id came from.
                    String topic = "/sys/" + mProductKey + "/" + mDeviceName + "/rrpc/response/" + messageId;
                    // The reply object is serialized to JSON with fastjson and sent as UTF-8 bytes
                    // at QoS 0.
                    String payloadJson = JSON.toJSONString(request);
                    final MqttMessage mqttMessage = new MqttMessage(payloadJson.getBytes("utf-8"));
                    mqttMessage.setQos(0);
                    IMqttActionListener actionListener = new IMqttActionListener() {
                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            final String msg = exception != null ? exception.toString() : "";
                            MqttLogUtils.e(mName + "回复" + "RPC消息失败: " + msg);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(6, msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            MqttLogUtils.i(mName + "回复" + "RPC消息成功: topic = "
                                    + topic + "message = " + mqttMessage);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    };

                    if (mClient != null) {
                        mClient.publish(topic, mqttMessage, null, actionListener);
                    }

                } catch (UnsupportedEncodingException | MqttException e) {
                    MqttLogUtils.e(mName + "回复" + "RPC消息异常: " + e.getMessage());

                    final Exception finalE = e;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(6,
                                        finalE.getMessage());
                            }
                        }
                    });
                }
            }
        };

        // Like the other public methods, this only queues the work and returns; a reply queued
        // after a disconnect task finds no connection and reports failure.
        mExecutorService.submit(task);
    }

}
