/*
 * Dispatches push messages arriving through one or more MqttManager instances to observers
 * registered per action. It caches successful replies by requestId, so a repeated request is
 * answered from the cache instead of reaching the observer again. Each manager gets its own
 * listener and its own action-to-class and action-to-observer maps. The listener parses the
 * message params into the registered class, hands a PushActionResponse to the observer and turns
 * its PushActionRequest into an MqttRequest. Replies that observers send later go through
 * replyMessage, which caches them and sends them through every manager. init must run before any
 * message or reply is handled, since both paths use the store it creates.
 */
package com.milavan.cabinet.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.cabinet.mqtt.MqttActionCallback;
import com.milavan.cabinet.mqtt.MqttManager;
import com.milavan.cabinet.mqtt.MqttRequest;
import com.milavan.cabinet.mqtt.MqttResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushManager {

    /**
     * Eagerly created single instance returned by getInstance; the constructor is private.
     */
    private static PushManager INSTANCE = new PushManager();

    /**
     * Time of the last expiry sweep in milliseconds. It starts at 0, so the first sweep always
     * runs, and it is volatile so every thread sees the latest value.
     */
    private volatile long lastCheckTime;
    /**
     * 缓存的消息数量上限
     */
    private final static int MESSAGE_COUNT_LIMIT = 3000;
    /**
     * 从缓存中最多删除的消息数量
     */
    private final static int MESSAGE_DELETE_LIMIT = 300;
    /**
     * 缓存消息的保留时间
     */
    private final static long MESSAGE_KEEP_TIME = 3 * 24 * 3600 * 1000;

    /**
     * Managers in the order they were added; replyMessage sends through each of them.
     */
    private final List<MqttManager> mMqttManagers = new ArrayList<>();
    private final Map<MqttManager, MqttManager.OnMessageListener> mMqttListenerMap = new ConcurrentHashMap<>();
    /**
     * Per manager, maps an action name to the class its JSON params are parsed into; addObserver
     * fills it and that manager's listener reads it.
     */
    private final Map<MqttManager, Map<String, Class>> mClassesMap = new ConcurrentHashMap<>();
    private final Map<MqttManager, Map<String, PushActionObserver>> mObserversMap = new ConcurrentHashMap<>();

    /**
     * Reply cache that init chooses and opens; it is null until then.
     */
    private PushPersistence mPersistence;

    private PushManager() {

    }

    /**
     * Builds the listener for one manager. The listener returns the reply to send, or null when
     * nothing is sent automatically.
     */
    private MqttManager.OnMessageListener createMqttListener(final MqttManager mqttManager) {
        return new MqttManager.OnMessageListener() {
            @Override
            public MqttRequest onReceiveMqttMessage(MqttResponse mqttResponse) {
                Map<String, Class> classes = mClassesMap.get(mqttManager);
                Map<String, PushActionObserver> observers = mObserversMap.get(mqttManager);
                Class classz = classes == null ? null : classes.get(mqttResponse.getAction());
                PushActionObserver observer = observers == null ? null : observers.get(mqttResponse.getAction());
                MqttRequest request = null;

                // A message is handled only when both a class and an observer are registered for
                // its action on this manager.
                if (classz == null || observer == null) {
                    PushLogUtils.e("Action没有注册: " + mqttResponse.getAction());
                    return null;
                }

                // The block runs once. A cached reply or a null observer result returns early;
                // otherwise the new reply is cached before it is returned.
                do {
                    // 缓存中已经有该消息，不再处理直接返回
                    removeExpiredMqttRequest();
                    // A cached reply for the same requestId means the message was handled before,
                    // so the observer is not called again.
                    request = mPersistence.get(mqttResponse.getRequestId());
                    if (request != null) {
                        PushLogUtils.i("找到消息缓存: requestId = " + mqttResponse.getRequestId());
                        PushLogUtils.i("直接从消息缓存中获取消息并回复: request = " + request);
                        return request;
                    }

                    try {
                        String contentString = mqttResponse.getParams();
                        // Params are parsed straight into the registered class. A parse error or
                        // an exception from the observer lands in the catch with request still
                        // null.
                        Object result = JSON.parseObject(contentString, classz);
                        // 调用观察者回调函数
                        PushActionResponse response = PushActionResponse.newBuilder()
                                .setMessageId(mqttResponse.getMessageId())
                                .setRequestId(mqttResponse.getRequestId())
                                .setAction(mqttResponse.getAction())
                                .setSendTime(mqttResponse.getSendTime())
                                .setData(result).build();
                        PushActionRequest actionRequest = observer.onReceiveMessage(response);
                        // A null result means the observer will answer later through replyMessage.
                        if (actionRequest == null) {
                            PushLogUtils.w("推送消息处理结果返回为空，需要手动回复");
                            return null;
                        }
                        // Round-trips the reply data through JSON so that any data object becomes
                        // a HashMap of params.
                        HashMap contentData = JSON.parseObject(JSON.toJSONString(actionRequest.getData()), HashMap.class);
                        request = MqttRequest.newBuilder()
                                .setSuccess(actionRequest.isSuccess())
                                .setErrCode(actionRequest.getCode())
                                .setErrMsg(actionRequest.getMessage())
                                .setParams(contentData)
                                .build();
                    } catch (Exception e) {
                        PushLogUtils.e(e.toString());
                    }
                    String requestId = mqttResponse.getRequestId();
                    // persistMqttRequest stores only non-null successful replies, so after a
                    // failed or null reply a repeat of the message is handled again.
                    persistMqttRequest(requestId, request);
                } while (false);

                return request;
            }
        };
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sweeps expired entries, trims the store when it is full, then stores the reply. putIfAbsent
     * keeps the first reply already cached for a requestId.
     */
    private void persistMqttRequest(String requestId, MqttRequest request) {
        removeExpiredMqttRequest();

        final int size = mPersistence.size();
        // At 3000 or more entries, the 300 with the earliest respTime are dropped. For example,
        // 3000 becomes 2700 before the new reply makes it 2701.
        if (size >= MESSAGE_COUNT_LIMIT) {
            PushLogUtils.w("消息缓存已达到上限: " + size);
            PushLogUtils.w("开始清理缓存消息...");
            mPersistence.clearEarliest(MESSAGE_DELETE_LIMIT);
            final int newSize = mPersistence.size();
            PushLogUtils.w("清理完后的缓存消息数量: " + newSize);
        }

        if (request != null && request.isSuccess()) {
            mPersistence.putIfAbsent(requestId, request);
        }
    }

    /**
     * Expiry is throttled to at most one sweep per hour. Each sweep removes entries older than
     * MESSAGE_KEEP_TIME, which is 259,200,000 ms, or three days.
     */
    private void removeExpiredMqttRequest() {
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime < 3600 * 1000) {
            return;
        }
        lastCheckTime = currentTime;
        mPersistence.clearBefore(MESSAGE_KEEP_TIME);
    }

    /**
     * Attaches a fresh listener and gives the manager empty action maps, so actions registered
     * earlier with addObserver are unknown to it until they are added again. A null manager is
     * ignored.
     */
    public void addMqttManager(MqttManager mqttManager) {
        if (mqttManager != null) {
            MqttManager.OnMessageListener listener = createMqttListener(mqttManager);
            mqttManager.addListener(listener);
            mMqttListenerMap.put(mqttManager, listener);
            mClassesMap.put(mqttManager, Collections.synchronizedMap(new HashMap<String, Class>()));
            mObserversMap.put(mqttManager, Collections.synchronizedMap(new HashMap<String, PushActionObserver>()));
            mMqttManagers.add(mqttManager);
        }
    }

    /**
     * Registers the class and observer for the action on every manager added so far, replacing any
     * earlier pair for that action. Null or empty arguments are ignored.
     */
    public void addObserver(String action, Class classz, PushActionObserver observer) {
        if (action != null && !action.equals("")
                && classz != null
                && observer != null) {
            for (Map<String, Class> classes: mClassesMap.values()) {
                classes.put(action, classz);
            }
            for (Map<String, PushActionObserver> observers: mObserversMap.values()) {
                observers.put(action, observer);
            }
        }
    }

    /**
     * Empties the reply cache, so repeated requests reach their observers again.
     */
    public void clearBufferedMessage() {
        mPersistence.clear();
    }

    /**
     * 初始化持久化工具。
     *
     * @param context  应用上下文。
     * @param location 持久化文件路径。可以为null或空(内存存储)、":memory:"(不指定路径的数据库存储)、相对路径或完整的绝对存储路径。
     */
    public void init(Context context, String location) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        // A null or empty location keeps replies only in memory.
        if (null == location || location.isEmpty()) { // location 参数为内存存储
            mPersistence = new PushMemoryPersistence();
        } else {  // location 参数为一个路径
            // ":memory:", in any letter case, gives the database store a null path.
            if (location.equalsIgnoreCase(":memory:")) {
                mPersistence = new PushDatabasePersistence(context, null);
            } else {
                File file;
                // 此处先判断 location 是否为绝对路径
                if (location.startsWith("/")) {
                    file = new File(location);
                } else {  // 如果是相对路径，使用 android 存储系统相对路径
                    File dbDir = new File(context.getFilesDir() + "/database");
                    if (!dbDir.exists()) {
                        dbDir.mkdirs();
                    }
                    file = new File(dbDir + "/" + location);
                }
                mPersistence = new PushDatabasePersistence(context, file.getPath());
            }
        }
        // A failure to open is printed and not rethrown, so init still returns normally.
        try {
            mPersistence.open();
        } catch (PushPersistenceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches each manager's listener and drops its action maps, then empties the list. The reply
     * cache is left as it is.
     */
    public void removeAllMqttManagers() {
        for (MqttManager mqttManager: mMqttManagers) {
            mqttManager.removeListener(mMqttListenerMap.get(mqttManager));
            mMqttListenerMap.remove(mqttManager);
            mClassesMap.remove(mqttManager);
            mObserversMap.remove(mqttManager);
        }
        mMqttManagers.clear();
    }

    /**
     * Does the same cleanup as removeAllMqttManagers for a single manager; a null manager is
     * ignored.
     */
    public void removeMqttManager(MqttManager mqttManager) {
        if (mqttManager != null) {
            mqttManager.removeListener(mMqttListenerMap.get(mqttManager));
            mMqttListenerMap.remove(mqttManager);
            mClassesMap.remove(mqttManager);
            mObserversMap.remove(mqttManager);
            mMqttManagers.remove(mqttManager);
        }
    }

    /**
     * Removes the action from every manager's maps, so later messages for it are logged as
     * unregistered and get no reply.
     */
    public void removeObserver(String action) {
        if (action != null && !action.equals("")) {
            for (Map<String, Class> classes: mClassesMap.values()) {
                classes.remove(action);
            }
            for (Map<String, PushActionObserver> observers: mObserversMap.values()) {
                observers.remove(action);
            }
        }
    }

    /**
     * Sends a reply without a callback.
     */
    public void replyMessage(String messageId, String requestId, PushActionRequest actionRequest) {
        replyMessage(messageId, requestId, actionRequest, null);
    }

    /**
     * Sends a reply that the observer deferred by returning null. It caches the reply under
     * requestId and sends it with messageId through every manager.
     */
    public void replyMessage(String messageId, String requestId, PushActionRequest actionRequest, final PushActionCallback callback) {
        // A null messageId or actionRequest is logged and still reported to the callback as
        // success, and nothing is sent.
        if (messageId == null) {
            PushLogUtils.e("回复推送消息Id为空");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (actionRequest == null) {
            PushLogUtils.e("回复推送消息对象为空");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        HashMap contentData = JSON.parseObject(JSON.toJSONString(actionRequest.getData()), HashMap.class);
        // respTime is set to now; the in-memory store's age-based and earliest-first cleanup both
        // sort or compare by it.
        final MqttRequest request = MqttRequest.newBuilder()
                .setSuccess(actionRequest.isSuccess())
                .setErrCode(actionRequest.getCode())
                .setErrMsg(actionRequest.getMessage())
                .setParams(contentData)
                .setRespTime(System.currentTimeMillis())
                .build();
        // The reply is cached before sending, so a repeat of requestId is answered from the cache
        // even if this send fails.
        persistMqttRequest(requestId, request);

        // The callback fires once per manager: with two managers it can be called twice, and with
        // none it is never called.
        for (MqttManager mqttManager: mMqttManagers) {
            mqttManager.replyMessage(messageId, request, new MqttActionCallback() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    PushLogUtils.e("回复推送消息失败: code=" + errorCode + ", message=" + errorMessage);
                    if (callback != null) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                }

                @Override
                public void onSuccess() {
                    PushLogUtils.d("回复推送消息成功");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Result of replyMessage, called from each manager's send callback.
     */
    public interface PushActionCallback {

        void onSuccess();

        void onFailure(int errorCode, String errorMessage);
    }
}
