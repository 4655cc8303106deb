/*
 * Uploads location data to a transfer channel, one request at a time, on the worker thread of an
 * IntentService. The data is stored location and exception records in batches, or a single
 * location or event passed in an intent. Static starters queue an intent, and onHandleIntent
 * dispatches it by action. Each upload is serialised to JSON with common fields added and sent
 * with a request id that encodes its type; the worker then waits on a lock condition for up to a
 * minute. The transfer callback decodes the type from that id, updates the tracking notification,
 * records success for the pending request and wakes the worker, which deletes a stored batch only
 * after success.
 */
package com.milavan.wireless.locus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.ExceptionStore;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.Pack.PackManager;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.TransferObserver;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LocationUtils;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * IntentService runs onHandleIntent on one background thread and handles queued intents in turn,
 * so the lock and condition fields below are shared only between that thread and the transfer
 * callback thread.
 */
public class LocationReportService extends IntentService {

    private static final String TAG = "LocationReportService";
    private static final String ACTION_REPORT_LOCATION = "action_report_location";
    private static final String ACTION_REPORT_LOCATION_IMMEDIATELY = "action_report_location_immediately";

    private static final String KEY_LOCATION = "location";
    private static final String KEY_EXTEND = "extend";

    /**
     * Seconds the worker waits for a transfer result before giving up on a request.
     */
    private static final int MAX_REPORT_TIMEOUT = 60;
    /**
     * Records per stored batch, and also the divisor that decides how many batches one report pass
     * sends.
     */
    private static final int MAX_REPORT_SIZE = 20;
    /**
     * Set by each static starter on the caller's thread and cleared when the worker picks up an
     * intent, so a true value seen inside a batch loop means another intent is queued behind the
     * current one.
     */
    private static boolean mStartRequestOnHandleIntent;

    /**
     * Held by the worker while it sends and waits, and taken by the callback before it signals, so
     * a result arriving on another thread cannot signal before the worker has started waiting.
     */
    private Lock mHandleIntentLock = new ReentrantLock();
    private Condition mHandleFinishedCondition = mHandleIntentLock.newCondition();
    /**
     * Written true only by a normal or exception success whose id matches mPendingRequestId; the
     * batch loops read it after the wait to decide whether to delete.
     */
    private boolean mLockResultSuccess = false;
    /**
     * Id of the latest request sent by doReport, used to ignore late results from earlier
     * requests.
     */
    private String mPendingRequestId;

    /**
     * Per-type counters added to the type base to build request ids; each wraps back to 0 at
     * MAX_TYPE_NUMBER.
     */
    private static int mCurrentNormalRequestId = 0;
    private static int mCurrentImmediateRequestId = 0;
    private static int mCurrentEventRequestId = 0;
    private static int mCurrentExceptionRequestId = 0;

    /**
     * 批量儿上报
     */
    private static final int TYPE_REPORT_NORMAL = 1000;
    /**
     * 即时上报
     */
    private static final int TYPE_REPORT_IMMEDIATE = 2000;

    /**
     * 事件上报
     */
    private static final int TYPE_REPORT_EVENT = 3000;

    /**
     * 异常上报
     */
    private static final int TYPE_REPORT_EXCETPION = 4000;

    /**
     * Width of each type's id range: ids 1000 to 1999 are normal, 2000 to 2999 immediate, and so
     * on, which lets getTypeByRequestId recover the type by dropping the remainder.
     */
    private static final int MAX_TYPE_NUMBER = 1000;

    private TransferObserver lastTransferObserver;

    /**
     * IntentService needs a name for its worker thread.
     */
    public LocationReportService(String name) {
        super(name);
    }

    /**
     * No-argument form, needed for the platform to create the service; it uses the class name as
     * the thread name.
     */
    public LocationReportService() {
        this(LocationReportService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.init();
    }

    /**
     * Hands the application to ApplicationUtil so later calls through
     * ApplicationUtil.getApplication() can reach it.
     */
    private void init() {
        ApplicationUtil.initReportApplication(getApplication());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Cleared first so only starters called after this intent was taken can cut the batch
        // loops short.
        mStartRequestOnHandleIntent = false;
        // A null intent or one with no action is ignored, and so is an unknown action.
        if (intent != null && intent.getAction() != null) {
            if (ACTION_REPORT_LOCATION.equals(intent.getAction())) {
                // Stored locations are drained before stored exceptions, both on this same thread.
                dealReport();
                dealExceptionReport();
            } else if (ACTION_REPORT_LOCATION_IMMEDIATELY.equals(intent.getAction())) {
                dealReportImmediately(intent);
            } else if (ACTION_REPORT_EVENT_IMMEDIATELY.equalsIgnoreCase(intent.getAction())) {
                dealReportEvents(intent);
            }

        }
    }

    private static final String ACTION_REPORT_EVENT_IMMEDIATELY = "action_report_event_immediately";
    private static final String KEY_EVENT = "event";

    /**
     * Sends stored exception records in batches, following the same loop as dealReport but through
     * ExceptionStore and the exception type.
     */
    private void dealExceptionReport() {
        //私有mtop通道不上报异常
        if (ApplicationUtil.getApplication() != null) {
            LocusParams locusParams = LocusConfig.getInitParams(ApplicationUtil.getApplication());
            if (locusParams != null && !TextUtils.isEmpty(locusParams.getTransferType())
                    && "private_mtop".equals(locusParams.getTransferType())){
                return;
            }
        }
        long count = ExceptionStore.getInstance(getApplication()).getCount();
        if (count <= 0) {
            return;
        }
        // The count is cast to int before dividing, and any remainder is left for a later pass: 45
        // records give 2 batches of 20 and leave 5, while 5 records give 0, raised to 1 batch.
        int total = (int) count / MAX_REPORT_SIZE;
        if (total <= 0) {
            total = 1;
        }
        for (int i = 0; i < total; i++) {
            // Reset before each batch so a result left over from the previous batch cannot cause a
            // delete.
            mLockResultSuccess = false;
            mHandleIntentLock.lock();
            // Always reads from offset 0, because a successful batch is deleted and the next one
            // moves to the front; after a failure the same records are read and tried again.
            List<ExceptionRecord> loadRecords = ExceptionStore.getInstance(getApplication()).loadAll(0, MAX_REPORT_SIZE);
            if (traceExceptionReport(loadRecords)) {
                try {
                    // await releases the lock so the callback can acquire it and signal. It
                    // returns on signal, on timeout or on interrupt, and only the flag tells them
                    // apart.
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }
            // A timeout, a failure or a mismatched id leaves the flag false, so the records stay
            // stored for a later pass.
            if (mLockResultSuccess) {
                ExceptionStore.getInstance(getApplication()).deleteRecord(loadRecords);
            }
            mHandleIntentLock.unlock();
            // If a new start request is queued, stop after this batch so it gets handled; the
            // records still stored are picked up by a later report pass.
            if (mStartRequestOnHandleIntent) {
                break;
            }
        }
    }

    /**
     * Sends stored location records in batches of up to MAX_REPORT_SIZE, waiting for each result
     * before loading the next batch.
     */
    private void dealReport() {
        long count = LocationStore.getInstance(getApplication()).getCount();
        if (count <= 0) {
            return;
        }
        int total = (int) count / MAX_REPORT_SIZE;
        if (total <= 0) {
            total = 1;
        }
        for (int i = 0; i < total; i++) {
            mLockResultSuccess = false;
            mHandleIntentLock.lock();
            List<LocationRecord> loadRecords = LocationStore.getInstance(getApplication()).loadAll(0, MAX_REPORT_SIZE);
            if (traceReport(loadRecords)) {
                try {
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }
            if (mLockResultSuccess) {
                LocationStore.getInstance(getApplication()).deleteLocationRecord(loadRecords);
            }
            mHandleIntentLock.unlock();
            if (mStartRequestOnHandleIntent) {
                break;
            }
        }
    }

    /**
     * Sends the single location carried by the intent. Nothing is stored or deleted, so the
     * outcome only ends the wait.
     */
    private void dealReportImmediately(Intent intent) {
        mLockResultSuccess = false;
        if (intent.hasExtra(KEY_LOCATION)) {
            mHandleIntentLock.lock();
            SimpleLocation location = intent.getParcelableExtra(KEY_LOCATION);
            // The extend extra is optional and reaches LocationUtils as null when it is absent.
            ExtendParams extendParams = intent.hasExtra(KEY_EXTEND) ? (ExtendParams) intent.getParcelableExtra(KEY_EXTEND) : null;
            if (reportImmediately(location, extendParams)) {
                try {
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }
            mHandleIntentLock.unlock();
        }
    }

    /**
     * Sends the single event carried by the intent and waits for its result.
     */
    private void dealReportEvents(Intent intent) {
        //私有mtop通道不上报事件
        if (ApplicationUtil.getApplication() != null) {
            LocusParams locusParams = LocusConfig.getInitParams(ApplicationUtil.getApplication());
            if (locusParams != null && !TextUtils.isEmpty(locusParams.getTransferType())
                    && "private_mtop".equals(locusParams.getTransferType())){
                return;
            }
        }

        // An intent without the event extra sends nothing and does not take the lock.
        mLockResultSuccess = false;
        if (intent.hasExtra(KEY_EVENT)) {
            mHandleIntentLock.lock();
            EventRecord location = intent.getParcelableExtra(KEY_EVENT);
            if (reportEvent(location)) {
                try {
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }
            mHandleIntentLock.unlock();
        }
    }

    /**
     * Serialises exception records and starts their upload. It returns true only when a request
     * was sent and the caller should wait. Empty input returns false with no delete.
     */
    private boolean traceExceptionReport(List<ExceptionRecord> loadRecords) {
        if (loadRecords == null || loadRecords.size() == 0) {
            LogUtil.d(TAG, "没有定位数据,跳过此次上报");
            return false;
        }
        //增加公共字段
        PackManager.addCommonParams(loadRecords, getApplication());
        JSONArray jsonArray = null;
        try {
            jsonArray = (JSONArray) JSON.toJSON(loadRecords);
        } catch (Exception e) {
            LogUtil.d(TAG, "上报异常数据转json失败：" + e.getMessage());
        }
        // Records that cannot be converted are dropped here, so later batch reads do not keep
        // returning them.
        if (jsonArray == null) {
            // 转json失败，删除这部分数据，避免对上报流程产生影响。
            ExceptionStore.getInstance(getApplication()).deleteRecord(loadRecords);
            return false;
        }
        LogUtil.d(TAG, "本地数据有 " + loadRecords.size() + " 条需要上传");
        String jsonInfo = null;
        try {
            jsonInfo = jsonArray.toJSONString();
        } catch (Exception e) {
            LogUtil.d(TAG, "上报异常数据json转String失败：" + e.getMessage());
        }
        if (StringUtils.isBlank(jsonInfo)) {
            // 转json失败，删除这部分数据，避免对上报流程产生影响。
            ExceptionStore.getInstance(getApplication()).deleteRecord(loadRecords);
            return false;
        }
        // A blank topic makes this false as well, and then the batch is neither sent nor deleted.
        return doReport(jsonInfo, TYPE_REPORT_EXCETPION);
    }

    /**
     * Location form of traceExceptionReport: the same steps, with deletes going through
     * LocationStore and the request typed as normal.
     */
    private boolean traceReport(List<LocationRecord> loadRecords) {
        if (loadRecords == null || loadRecords.size() == 0) {
            LogUtil.d(TAG, "没有定位数据,跳过此次上报");
            return false;
        }
        //增加公共字段
        PackManager.addCommonParams(loadRecords, getApplication());
        JSONArray jsonArray = null;
        try {
            jsonArray = (JSONArray) JSON.toJSON(loadRecords);
        } catch (Exception e) {
            LogUtil.d(TAG, "上报数据转json失败：" + e.getMessage());
        }
        if (jsonArray == null) {
            // 转json失败，删除这部分数据，避免对上报流程产生影响。
            LocationStore.getInstance(getApplication()).deleteLocationRecord(loadRecords);
            return false;
        }
        LogUtil.d(TAG, "本地数据有 " + loadRecords.size() + " 条需要上传");
        String jsonInfo = null;
        try {
            jsonInfo = jsonArray.toJSONString();
        } catch (Exception e) {
            LogUtil.d(TAG, "上报数据json转String失败：" + e.getMessage());
        }
        if (StringUtils.isBlank(jsonInfo)) {
            // 转json失败，删除这部分数据，避免对上报流程产生影响。
            LocationStore.getInstance(getApplication()).deleteLocationRecord(loadRecords);
            return false;
        }
        return doReport(jsonInfo, TYPE_REPORT_NORMAL);
    }

    private boolean reportImmediately(SimpleLocation simpleLocation, ExtendParams extendParams) {
        // Wraps the single location in a one-item list so it gets the same common fields and JSON
        // array shape as a stored batch.
        LocationRecord locationRecord = LocationUtils.toLocationFromSimpleLocation(simpleLocation, null, extendParams);
        List<LocationRecord> loadRecords = new ArrayList<LocationRecord>();
        loadRecords.add(locationRecord);
        //增加公共字段
        PackManager.addCommonParams(loadRecords, getApplication());
        // Unlike the batch path, a conversion exception here is not caught, so it propagates out
        // of the worker's handling of this intent.
        JSONArray jsonArray = (JSONArray) JSON.toJSON(loadRecords);
        return doReport(jsonArray.toJSONString(), TYPE_REPORT_IMMEDIATE);
    }

    private boolean reportEvent(EventRecord eventRecord) {
        List<EventRecord> loadRecords = new ArrayList<EventRecord>();
        loadRecords.add(eventRecord);
        //增加公共字段
        PackManager.addCommonParams(loadRecords, getApplication());
        JSONArray jsonArray = (JSONArray) JSON.toJSON(loadRecords);
        // Same shape as reportImmediately: a one-element array typed as an event.
        return doReport(jsonArray.toJSONString(), TYPE_REPORT_EVENT);
    }

    /**
     * Sends the JSON with a new typed request id, returning false without sending when no topic is
     * configured. The result comes later through onReportCallback.
     */
    private boolean doReport(String jsonString, int type) {
        String topic = LocusConfig.getTopic(getApplication());
        // Returning false here tells every caller to skip the wait, because no callback will come.
        if (StringUtils.isBlank(topic)) {
            LogUtil.e(TAG, "没有设置topic,无法上报位置");
            return false;
        }
        lastTransferObserver = TransferObserver.getInstance();
        // The callback is set on the shared observer before every send, so this service receives
        // the results of its own requests.
        TransferObserver.getInstance().setCallback(onReportCallback);
        String requestId = getNextRequestId(type);
        // Recorded before sending so that a matching result can be recognised as soon as it
        // arrives.
        mPendingRequestId = requestId;
        mLockResultSuccess = false;
        LogUtil.d(TAG, "cdss:requestId:" + requestId + "  " + jsonString);
        // Returns once the request is handed off; the worker still holds the lock and blocks in
        // await after this returns.
        TransferObserver.getInstance().notifyUploadWatchers(topic, jsonString, requestId);
        return true;
    }

    /**
     * Transfer callback base that adds two untyped slots, arg and arg1, with getters and setters;
     * the result methods are supplied by the anonymous subclass below.
     */
    abstract class TransferCallbackImpl implements ITransferCallback {
        private Object arg;

        public void setArg(Object arg) {
            this.arg = arg;
        }

        public Object getArg() {
            return arg;
        }

        private Object arg1;

        public void setArg1(Object arg1) {
            this.arg1 = arg1;
        }

        public Object getArg1() {
            return arg1;
        }
    }

    /**
     * Routes each result by the type encoded in requestId. Every branch signals the waiting worker
     * thread, except that a normal or exception success signals only for the pending request id. An
     * id that maps to no type signals nobody, and the worker waits out the full timeout.
     */
    private TransferCallbackImpl onReportCallback = new TransferCallbackImpl() {
        @Override
        public void onSuccess(String topic, String requestId, String code) {
            LogUtil.d(TAG, "cdss:上报成功,删除本地记录");

            int type = getTypeByRequestId(requestId);
            if (TYPE_REPORT_NORMAL == type) {
                onSuccessByNormal(topic, requestId, code);
            } else if (TYPE_REPORT_IMMEDIATE == type) {
                onSuccessByImmediate(topic, requestId, code);
            } else if (TYPE_REPORT_EVENT == type) {
                onSuccessByEvent(topic, requestId, code);
            } else if (TYPE_REPORT_EXCETPION == type) {
                onSuccessByException(topic, requestId, code);
            }
        }

        @Override
        public void onFail(String errorMessage, String topic, String requestId, String code) {
            LogUtil.d(TAG, "cdss:上报失败, " + errorMessage);

            int type = getTypeByRequestId(requestId);
            if (TYPE_REPORT_NORMAL == type) {
                onFailByNormal(errorMessage, topic, requestId, code);
            } else if (TYPE_REPORT_IMMEDIATE == type) {
                onFailByImmediate(errorMessage, topic, requestId, code);
            } else if (TYPE_REPORT_EVENT == type) {
                onFailByEvent(errorMessage, topic, requestId, code);
            } else if (TYPE_REPORT_EXCETPION == type) {
                onFailByException(errorMessage, topic, requestId, code);
            }

            // Registered interceptors hear about every failure, including one whose id maps to no
            // type.
            if (Locus.getOnLocationInterceptListener() != null) {
                Locus.getOnLocationInterceptListener().onReportError(topic, code);
            }
        }

    };

    /**
     * Shows a successful report in the tracking notification with an empty error, then records
     * success for the pending batch.
     */
    private void onSuccessByNormal(String topic, String requestId, String code) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(true);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError("");
        LiveTrackingService.updateNotificationMessage(LocationReportService.this, message);

        // Set under the lock, and only for the request the worker is waiting on.
        mHandleIntentLock.lock();
        // A late success for an earlier request, for example one whose wait already timed out,
        // does not match and so cannot mark the current batch for deletion.
        if (TextUtils.equals(requestId, mPendingRequestId)) {
            mLockResultSuccess = true;
            mHandleFinishedCondition.signalAll();
        }
        mHandleIntentLock.unlock();
    }

    private void onSuccessByException(String topic, String requestId, String code) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(true);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError("");
        LiveTrackingService.updateNotificationMessage(LocationReportService.this, message);

        mHandleIntentLock.lock();
        if (TextUtils.equals(requestId, mPendingRequestId)) {
            mLockResultSuccess = true;
            mHandleFinishedCondition.signalAll();
        }
        mHandleIntentLock.unlock();
    }

    /**
     * The immediate path has no stored records, so this only updates the notification and wakes
     * the worker without checking the id or setting the flag.
     */
    private void onSuccessByImmediate(String topic, String requestId, String code) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(true);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError("");
        LiveTrackingService.updateNotificationMessage(LocationReportService.this, message);

        mHandleIntentLock.lock();
        mHandleFinishedCondition.signalAll();
        mHandleIntentLock.unlock();
    }

    /**
     * Events only wake the worker; the notification is left unchanged.
     */
    private void onSuccessByEvent(String topic, String requestId, String code) {
        mHandleIntentLock.lock();
        mHandleFinishedCondition.signalAll();
        mHandleIntentLock.unlock();
    }

    /**
     * Shows the failure in the notification, then wakes the worker with the flag false so the
     * batch stays stored.
     */
    private void onFailByNormal(String errorMessage, String topic, String requestId, String code) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(false);
        message.setReportTime(System.currentTimeMillis());
        // Error text joins the topic and the code, so topic "t" with code "500" gives "t_500".
        message.setReportError(topic + "_" + code);
        LiveTrackingService.updateNotificationMessage(LocationReportService.this, message);

        mLockResultSuccess = false;
        mHandleIntentLock.lock();
        mHandleFinishedCondition.signalAll();
        mHandleIntentLock.unlock();
    }

    private void onFailByException(String errorMessage, String topic, String requestId, String code) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(false);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError(topic + "_" + code);
        LiveTrackingService.updateNotificationMessage(LocationReportService.this, message);

        mLockResultSuccess = false;
        mHandleIntentLock.lock();
        mHandleFinishedCondition.signalAll();
        mHandleIntentLock.unlock();
    }

    /**
     * Same notification update as onFailByNormal, but there is no stored batch whose outcome needs
     * recording.
     */
    private void onFailByImmediate(String errorMessage, String topic, String requestId, String code) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(false);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError(topic + "_" + code);
        LiveTrackingService.updateNotificationMessage(LocationReportService.this, message);

        mHandleIntentLock.lock();
        mHandleFinishedCondition.signalAll();
        mHandleIntentLock.unlock();
    }

    /**
     * Event failures only end the wait.
     */
    private void onFailByEvent(String errorMessage, String topic, String requestId, String code) {
        mHandleIntentLock.lock();
        mHandleFinishedCondition.signalAll();
        mHandleIntentLock.unlock();
    }

    /**
     * Drops the counter part of the id to get its type base: "1005" gives 1005 - 5 = 1000 and
     * "4012" gives 4000. Unparseable or blank ids give 0, which matches no type.
     */
    private int getTypeByRequestId(String requestId) {
        int id = convertRequestToNumber(requestId);
        if (id == 0) {
            return 0;
        }
        return id - id % MAX_TYPE_NUMBER;
    }

    /**
     * Any parse failure, such as a non-numeric id, is swallowed and returns 0.
     */
    private int convertRequestToNumber(String requestId) {
        int id = 0;
        if (StringUtils.isBlank(requestId)) {
            return id;
        }
        try {
            id = Integer.parseInt(requestId);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Builds the id as type base plus that type's counter, then advances the counter. The first
     * normal id is "1000" and the next is "1001". After "1999" the counter resets and "1000" is
     * used again. An unknown type gets "1", which decodes to type 0.
     */
    private String getNextRequestId(int type) {
        String requestId = "1";
        if (type == TYPE_REPORT_NORMAL) {
            if (mCurrentNormalRequestId >= MAX_TYPE_NUMBER) {
                mCurrentNormalRequestId = 0;
            }
            requestId = "" + (type + mCurrentNormalRequestId);
            mCurrentNormalRequestId++;
        } else if (type == TYPE_REPORT_IMMEDIATE) {
            if (mCurrentImmediateRequestId >= MAX_TYPE_NUMBER) {
                mCurrentImmediateRequestId = 0;
            }
            requestId = "" + (type + mCurrentImmediateRequestId);
            mCurrentImmediateRequestId++;
        } else if (type == TYPE_REPORT_EVENT) {
            if (mCurrentEventRequestId >= MAX_TYPE_NUMBER) {
                mCurrentEventRequestId = 0;
            }
            requestId = "" + (type + mCurrentEventRequestId);
            mCurrentEventRequestId++;
        } else if (type == TYPE_REPORT_EXCETPION) {
            if (mCurrentExceptionRequestId >= MAX_TYPE_NUMBER) {
                mCurrentExceptionRequestId = 0;
            }
            requestId = "" + (type + mCurrentExceptionRequestId);
            mCurrentExceptionRequestId++;
        }
        return requestId;
    }

    /**
     * 普通数据上报
     */
    public static void reportLocation(Context context) {
        // Raised before the intent is queued, so a batch loop already running will stop after its
        // current batch.
        mStartRequestOnHandleIntent = true;
        try {
            Intent intent = new Intent(context, LocationReportService.class);
            intent.setAction(ACTION_REPORT_LOCATION);
            // Exceptions from startService, such as when the platform refuses to start the
            // service, are swallowed and the request is lost.
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 即时数据上报
     */
    public static void reportLocationImmediately(Context context, SimpleLocation location, ExtendParams extendParams) {
        mStartRequestOnHandleIntent = true;
        try {
            Intent intent = new Intent(context, LocationReportService.class);
            intent.setAction(ACTION_REPORT_LOCATION_IMMEDIATELY);
            if (extendParams != null) {
                intent.putExtra(KEY_EXTEND, extendParams);
            }
            // The location is added even when null; dealReportImmediately only checks that the
            // extra exists.
            intent.putExtra(KEY_LOCATION, location);
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 事件上报
     */
    public static void reportUserEvent(Context context, EventRecord eventRecord) {
        mStartRequestOnHandleIntent = true;
        try {
            Intent intent = new Intent(context, LocationReportService.class);
            intent.setAction(ACTION_REPORT_EVENT_IMMEDIATELY);
            // Whether events are actually sent also depends on the transfer type checked in
            // dealReportEvents.
            intent.putExtra(KEY_EVENT, eventRecord);
            context.startService(intent);
        } catch (Exception e) {
        }
    }
}
