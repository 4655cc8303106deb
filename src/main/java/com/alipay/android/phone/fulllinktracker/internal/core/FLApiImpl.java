/*
 * Takes logging calls for stubs, costs, exceptions, business and environment info, and batches,
 * and drops any call that lacks its required keys. Accepted calls are passed to the work handler
 * as runnables. Before posting, some calls also go straight to the diagnosis manager when
 * performance diagnosis is loaded, and to the optional API aspect, both on the caller's thread.
 * Each runnable gets the caller's data plus an elapsedRealtime stamp taken at post time. The
 * runnables use the chain-point worker, standalone manager, log manager and config provider to do
 * the real work off the caller's thread. All fields are final and set once, so the class holds no
 * mutable state of its own. Batches are built by openBatch around this instance as their
 * IBatchable and are later posted through batch.
 */
package com.alipay.android.phone.fulllinktracker.internal.core;

import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.IFLApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.internal.IBatchable;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.BatchRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogBizInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogCostRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogEnvInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogExceptionRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogRepeatableBizInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogStubRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.OldLogExceptionRunnable;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

import java.util.Map;

/**
 * CLASS FOR INTERNAL USE ONLY.
 *
 */
public final class FLApiImpl implements IFLApi, IBatchable {

    /**
     * Given to every runnable except LogExceptionRunnable.
     */
    private final StandaloneManager mStandaloneMgr;

    private final ChainPointWorker mCPWorker;

    private final IFLLog mLog;

    /**
     * Read only by BatchRunnable.
     */
    private final IFLConfigProvider mConfigProvider;

    /**
     * Resolved with get() on each post, so the handler is not needed until the first accepted
     * call. Runnables on it run in post order, except LogExceptionRunnable, which is posted at the
     * front of the queue.
     */
    private final Lazy<Handler> mWorkHandler;

    /**
     * May be null. It is called on the caller's thread before posting, but only by logStub,
     * logCost and the single-entry logBizInfo and logEnvInfo. The cost start and end calls,
     * exceptions, map info and batches skip it.
     */
    private final IFLApiAspect mApiAspect;

    /**
     * Used only by the two exception runnables.
     */
    private final LogManager mLogMgr;

    private final IDiagnosisManager mDiagnosisMgr;

    /**
     * Gates logException(FLException); when false, such exceptions are discarded.
     */
    private final boolean useNewException;

    /**
     * advancedOptions must not be null, as its fields are read directly; apiAspect inside it may
     * be null.
     */
    public FLApiImpl(Lazy<Handler> workHandler,
            ChainPointWorker cpWorker,
            StandaloneManager standaloneMgr,
            IFLConfigProvider configProvider,
            LogManager logMgr,
            IDiagnosisManager diagnosisMgr,
            IFLLog log,
            FLAdvancedOptions advancedOptions) {
        mWorkHandler = workHandler;
        mCPWorker = cpWorker;
        mStandaloneMgr = standaloneMgr;
        mConfigProvider = configProvider;
        mLogMgr = logMgr;
        mDiagnosisMgr = diagnosisMgr;
        mLog = log;
        mApiAspect = advancedOptions.apiAspect;
        useNewException = advancedOptions.useNewException;
    }

    @Override
    public final void logStub(String topic, String action) {
        // Uses the current time as happenTime, no extra, and force false.
        logStub(topic, SystemClock.elapsedRealtime(), action, null, false);
    }

    @Override
    public final void logStub(String topic, @Nullable String action, @Nullable String extra) {
        logStub(topic, SystemClock.elapsedRealtime(), action, extra, false);
    }

    @Override
    public final void logStub(String topic, long happenTime, @Nullable String action,
            @Nullable String extra) {
        logStub(topic, happenTime, action, extra, false);
    }

    @Override
    public final void logStub(String topic, long happenTime, @Nullable String action,
            @Nullable String extra, boolean force) {
        // Topic is required, plus at least one of action or extra; for example, topic "t" with
        // action "" and extra null is dropped before any dispatch.
        if (TextUtils.isEmpty(topic) || (TextUtils.isEmpty(action) && TextUtils.isEmpty(extra))) {
            return;
        }

        // The flag is read once, so the direct dispatch and the negated value handed to the
        // runnable agree even if diagnosis loads in between.
        boolean isPerDiagLoaded = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        if (isPerDiagLoaded) {
            mDiagnosisMgr.dispatchKey(topic, action, extra);
            // Stub, cost, cost start and cost end each use a distinct event code: 6, 7, 8 and 9.
            mDiagnosisMgr.dispatchPerformanceEvent(6, extra, topic, happenTime);
        }

        // As in logCost, logBizInfo and logEnvInfo, the aspect is notified whether or not
        // performance diagnosis is loaded.
        if (mApiAspect != null) {
            mApiAspect.logStub(topic, happenTime, action, extra);
        }

        // Two times travel with the event: happenTime, which the caller may supply, and a fresh
        // elapsedRealtime taken when the runnable is posted.
        mWorkHandler.get().post(new LogStubRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog,
                topic, happenTime, action, extra, SystemClock.elapsedRealtime(), force,
                !isPerDiagLoaded));
    }

    @Override
    public final void logCostStart(String topic, @Nullable String action, @Nullable String extra) {
        if (TextUtils.isEmpty(topic) || (TextUtils.isEmpty(action) && TextUtils.isEmpty(extra))) {
            return;
        }

        // The start time is always taken here, so callers cannot backdate a cost start or end.
        long happenTime = SystemClock.elapsedRealtime();

        boolean isPerDiagLoaded = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        if (isPerDiagLoaded) {
            mDiagnosisMgr.dispatchPerformanceEvent(8, extra, topic, happenTime);
        }

        // Type argument 2 marks a start and 3 marks an end; logCost below uses 4. force is fixed
        // to false for start and end.
        mWorkHandler.get().post(
                new LogCostRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog, topic,
                        happenTime, 2, action, extra,
                        SystemClock.elapsedRealtime(), false, !isPerDiagLoaded));
    }

    @Override
    public final void logCostEnd(String topic, @Nullable String action, @Nullable String extra) {
        if (TextUtils.isEmpty(topic) || (TextUtils.isEmpty(action) && TextUtils.isEmpty(extra))) {
            return;
        }

        long happenTime = SystemClock.elapsedRealtime();

        boolean isPerDiagLoaded = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        if (isPerDiagLoaded) {
            mDiagnosisMgr.dispatchPerformanceEvent(9, extra, topic, happenTime);
        }

        mWorkHandler.get().post(
                new LogCostRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog, topic,
                        happenTime, 3, action, extra,
                        SystemClock.elapsedRealtime(), false, !isPerDiagLoaded));
    }

    @Override
    public final void logCost(String topic, long costMS, @Nullable String action,
            @Nullable String extra) {
        logCost(topic, costMS, action, extra, false);
    }

    @Override
    public final void logCost(String topic, long costMS, @Nullable String action,
            @Nullable String extra, boolean force) {
        if (TextUtils.isEmpty(topic) || (TextUtils.isEmpty(action) && TextUtils.isEmpty(extra))) {
            return;
        }

        boolean isPerDiagLoaded = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        if (isPerDiagLoaded) {
            // For a plain cost, costMS fills the slot that holds a timestamp in the other
            // dispatches.
            mDiagnosisMgr.dispatchPerformanceEvent(7, extra, topic, costMS);
        }

        if (mApiAspect != null) {
            mApiAspect.logCost(topic, costMS, action, extra);
        }

        mWorkHandler.get().post(
                new LogCostRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog, topic, costMS,
                        4, action, extra, SystemClock.elapsedRealtime(), force,
                        !isPerDiagLoaded));
    }

    @Override
    public final void logException(String bizType, String tag, @Nullable String subTag,
            @Nullable String msg) {
        // && binds tighter than ||, so the call is dropped when bizType is empty, when tag is
        // empty, or when subTag and msg are both empty.
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(tag)
                || TextUtils.isEmpty(subTag) && TextUtils.isEmpty(msg)) {
            return;
        }

        // Asynchronous I/O
        mWorkHandler
                .get()
                .post(new OldLogExceptionRunnable(mCPWorker, mStandaloneMgr, mLogMgr, mLog,
                        bizType, tag, 0, subTag, msg, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logException(String bizType, String tag, @Nullable String subTag,
            @Nullable String msg, int errorCode) {
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(tag)
                || TextUtils.isEmpty(subTag) && TextUtils.isEmpty(msg)) {
            return;
        }

        // Asynchronous I/O
        mWorkHandler
                .get()
                .post(new OldLogExceptionRunnable(mCPWorker, mStandaloneMgr, mLogMgr, mLog,
                        bizType, tag, errorCode, subTag, msg, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logException(FLException exception) {
        if (exception == null) {
            return;
        }

        // The exception object is discarded here without any logging.
        if (!useNewException) {
            /**
             * Currently not support.
             */
            return;
        }

        // Asynchronous I/O
        mWorkHandler.get().postAtFrontOfQueue(new LogExceptionRunnable(mLogMgr, mLog, exception));
    }

    @Override
    public final void logBizInfo(String scene, String key, @Nullable String subKey,
            @Nullable String value) {
        logBizInfo(scene, key, subKey, value, false);
    }

    @Override
    public final void logBizInfo(String scene, String key, @Nullable String subKey,
            @Nullable String value, boolean force) {
        // Same rule as logException above: scene and key are required, plus either subKey or
        // value.
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(key)
                || TextUtils.isEmpty(subKey) && TextUtils.isEmpty(value)) {
            return;
        }

        if (mApiAspect != null) {
            mApiAspect.logBizInfo(scene, key, subKey, value);
        }

        mWorkHandler.get().post(
                new LogBizInfoRunnable(mCPWorker, mStandaloneMgr, mLog, scene, key, subKey, value,
                        SystemClock.elapsedRealtime(), force));
    }

    @Override
    public final void logBizInfo(Map<String, String> infoMap, @Nullable String pageId,
                                 @Nullable String eventId) {
        // A null or empty map is dropped, and so is a map with neither pageId nor eventId. This
        // overload has no force flag and does not notify the aspect.
        if (infoMap == null || infoMap.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(eventId)) {
            return;
        }

        mWorkHandler.get().post(new LogRepeatableBizInfoRunnable(mCPWorker, mStandaloneMgr, mLog,
                infoMap, pageId, eventId, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logEnvInfo(String scene, String key, @Nullable String subKey,
            @Nullable String value) {
        logEnvInfo(scene, key, subKey, value, false);
    }

    @Override
    public final void logEnvInfo(String scene, String key, @Nullable String subKey,
            @Nullable String value, boolean force) {
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(key)
                || TextUtils.isEmpty(subKey) && TextUtils.isEmpty(value)) {
            return;
        }

        if (mApiAspect != null) {
            mApiAspect.logEnvInfo(scene, key, subKey, value);
        }

        mWorkHandler.get().post(
                new LogEnvInfoRunnable(mCPWorker, mStandaloneMgr, mLog, scene, key, subKey, value,
                        SystemClock.elapsedRealtime(), force));
    }

    @Override
    public @Nullable FLBatch openBatch(@Nullable String pageId, @Nullable String eventId) {
        // Returns null rather than a batch when both ids are empty, so callers must check the
        // result.
        if (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(eventId)) {
            return null;
        }

        // The batch holds this instance as its IBatchable. Note the argument order: eventId is
        // passed before pageId.
        return new FLBatch(this, eventId, pageId, "");
    }

    @Override
    public void batch(FLBatch batch) {
        if (batch == null) {
            return;
        }

        // The check is repeated at submission, so a batch whose page and cluster ids are both
        // empty is dropped, whatever its source.
        if (TextUtils.isEmpty(batch.getPageId()) && TextUtils.isEmpty(batch.getClusterId())) {
            return;
        }

        // This is the only runnable that receives the config provider.
        mWorkHandler.get().post(new BatchRunnable(mCPWorker, mStandaloneMgr, mConfigProvider, mLog,
                batch, SystemClock.elapsedRealtime()));
    }

}
