/*
 * Takes tracking calls from callers, checks their string arguments, and hands the real recording
 * to runnables posted on one worker Handler, so the calling thread only validates, builds a key
 * and posts. Most methods join appId and clusterId into a biz key with FLInternalUtil.getBizKey
 * and stamp each runnable with SystemClock.elapsedRealtime() taken at call time, which fixes the
 * timing even when the work runs later. For stub and cost calls, one read of the diagnosis manager
 * decides whether the performance event is sent from here or left to the runnable. An optional API
 * aspect gets a mirror of stub, cost, biz-info and env-info calls. Batches are built around this
 * object as their IBatchable, and batch() posts them.
 */
package com.alipay.android.phone.fulllinktracker.internal.core;

import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.common.IFLCommonApi;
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
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.CommitClusterRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogABTestInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogBizInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogCostRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogEnvInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogExceptionRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogRepeatableBizInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogSessionIdResultRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogSessionIdRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogStubRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.OldLogExceptionRunnable;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.List;
import java.util.Map;

public final class FLCommonApiImpl implements IFLCommonApi, IBatchable {
    /**
     * Read only by the AB-test and batch runnables; no other method passes it on.
     */
    private final IFLConfigProvider mConfigProvider;
    private final ChainPointWorker mCPWorker;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLApiAspect mApiAspect;
    private final IFLLog mLog;
    private final StandaloneManager mStandaloneMgr;
    /**
     * get() is called on every post, so the Handler is only resolved on the first tracking call.
     * Posts keep call order on this queue, except the new-style exception, which goes to the
     * front.
     */
    private final Lazy<Handler> mWorkHandler;
    /**
     * Only the FLException overload checks this flag and returns early when it is false; the
     * string-based logException overloads post their old-style runnable whatever its value.
     */
    private final boolean isUseNewException;
    private final LogManager mLogMgr;

    public FLCommonApiImpl(Lazy<Handler> workHandler, ChainPointWorker cpWorker, LogManager logManager, StandaloneManager standaloneManager, IFLConfigProvider configProvider, IDiagnosisManager diagnosisManager, IFLLog logger, FLAdvancedOptions advancedOptions) {
        mWorkHandler = workHandler;
        mCPWorker = cpWorker;
        mLogMgr = logManager;
        mStandaloneMgr = standaloneManager;
        mConfigProvider = configProvider;
        mDiagnosisMgr = diagnosisManager;
        mLog = logger;
        // advancedOptions must be non-null here, but its apiAspect may be null, and every use of
        // mApiAspect checks for that first.
        mApiAspect = advancedOptions.apiAspect;
        isUseNewException = advancedOptions.useNewException;
    }

    @Override
    public final void logStub(@NonNull String appId, @NonNull String pageId, @NonNull String clusterId) {
        // The start timestamp is the current elapsedRealtime, so start time and enqueue time are
        // nearly equal; the cross-mini-app flag defaults to false.
        logStub(appId, SystemClock.elapsedRealtime(), pageId, clusterId, false);
    }

    @Override
    public final void logStub(@NonNull String appId, long startTimestamp, @NonNull String pageId, @NonNull String clusterId) {
        logStub(appId, startTimestamp, pageId, clusterId, false);
    }

    @Override
    public final void logStub(@NonNull String appId, long startTimestamp, @NonNull String pageId, @NonNull String clusterId, boolean isCrossMiniApp) {
    	// appId is required, and at least one of pageId or clusterId. For example appId "a",
    	// pageId "" and clusterId "c" passes, while appId "a" with both page and cluster empty is
    	// dropped silently.
    	if (TextUtils.isEmpty(appId) || (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(clusterId))) {
    		return;
    	}
    	
        // Built even when clusterId is empty, since pageId alone can carry the call.
        final String bizKey = FLInternalUtil.getBizKey(appId, clusterId);
        // Read once so the runnable's flag (its inverse) and the dispatch below always agree, even
        // if the loaded state changes mid-call.
        boolean stubByHook = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        // Two times travel with the runnable: the caller's startTimestamp and the enqueue time
        // taken here.
        mWorkHandler.get().post(new LogStubRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog,
                bizKey, startTimestamp, null, pageId, SystemClock.elapsedRealtime(), isCrossMiniApp, !stubByHook));
        
        // Runs on the calling thread, for every stub, whatever the hook state, unlike the
        // performance event below.
        mDiagnosisMgr.dispatchKey(bizKey, null, pageId);
        if (stubByHook) {
	        mDiagnosisMgr.dispatchPerformanceEvent(6, pageId, bizKey, startTimestamp);
        }

        if (mApiAspect != null) {
            mApiAspect.logStub(bizKey, startTimestamp, null, pageId);
        }
    }

    @Override
    public final void logCostStart(@NonNull String appId, long startTimestamp, @NonNull String pageId, @NonNull String clusterId) {
    	if (TextUtils.isEmpty(appId) || (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(clusterId))) {
    		return;
    	}
    	
        final String bizKey = FLInternalUtil.getBizKey(appId, clusterId);
        boolean byHook = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        // Same checks and single hook read as logStub; this runnable gets code 2, logCostEnd
        // passes 3 and logCost passes 4, while the diagnosis events use 8, 9 and 7. The
        // cross-mini-app flag is always false for start and end.
        mWorkHandler.get().post(new LogCostRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog,
                bizKey, startTimestamp, 2, null, pageId, SystemClock.elapsedRealtime(), false, !byHook));
        
        if (byHook) {
	        mDiagnosisMgr.dispatchPerformanceEvent(8, pageId, bizKey, startTimestamp);
        }

        if (mApiAspect != null) {
            // Start, end and duration calls all reach the aspect through logCost with the same
            // argument shape, so the aspect cannot tell them apart.
            mApiAspect.logCost(bizKey, startTimestamp, null, pageId);
        }
    }

    @Override
    public final void logCostEnd(@NonNull String appId, long startTimestamp, @NonNull String pageId, @NonNull String clusterId) {
    	if (TextUtils.isEmpty(appId) || (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(clusterId))) {
    		return;
    	}
    	
        final String bizKey = FLInternalUtil.getBizKey(appId, clusterId);
        boolean byHook = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        mWorkHandler.get().post(new LogCostRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog,
                bizKey, startTimestamp, 3, null, pageId, SystemClock.elapsedRealtime(), false, !byHook));
        
        if (byHook) {
	        mDiagnosisMgr.dispatchPerformanceEvent(9, pageId, bizKey, startTimestamp);
        }

        if (mApiAspect != null) {
            mApiAspect.logCost(bizKey, startTimestamp, null, pageId);
        }
    }

    @Override
    public final void logCost(@NonNull String appId, long durationMillis, @NonNull String pageId, @NonNull String clusterId) {
        logCost(appId, durationMillis, pageId, clusterId, false);
    }

    @Override
    public final void logCost(@NonNull String appId, long durationMillis, @NonNull String pageId, @NonNull String clusterId, boolean isCrossMiniApp) {
    	if (TextUtils.isEmpty(appId) || (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(clusterId))) {
    		return;
    	}
    	
        final String bizKey = FLInternalUtil.getBizKey(appId, clusterId);
        boolean byHook = mDiagnosisMgr.isPerformanceDiagnosisLoaded();
        // The duration goes in the slot that logCostStart and logCostEnd use for a timestamp, and
        // the code 4 sets this call apart.
        mWorkHandler.get().post(new LogCostRunnable(mCPWorker, mStandaloneMgr, mDiagnosisMgr, mLog,
                bizKey, durationMillis, 4, null, pageId, SystemClock.elapsedRealtime(), isCrossMiniApp, !byHook));
        
        if (byHook) {
	        mDiagnosisMgr.dispatchPerformanceEvent(7, pageId, bizKey, durationMillis);
        }

        if (mApiAspect != null) {
            mApiAspect.logCost(bizKey, durationMillis, null, pageId);
        }
    }

    @Override
    public final void logException(@NonNull String appId, @NonNull String pageId, @NonNull String group, @NonNull String clusterId) {
    	// Stricter than the stub checks: pageId is required too, plus either group or clusterId.
    	// For example group "g" with clusterId "" passes.
    	if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pageId) || (TextUtils.isEmpty(group) && TextUtils.isEmpty(clusterId))) {
    		return;
    	}
    	
        // The four-argument overload always sends stage 0. No aspect call and no diagnosis
        // dispatch happen on the exception paths.
        mWorkHandler.get().post(new OldLogExceptionRunnable(mCPWorker, mStandaloneMgr, mLogMgr, mLog,
                FLInternalUtil.getBizKey(appId, clusterId), pageId, 0, null, group, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logException(@NonNull String appId, @NonNull String pageId, @NonNull String group, @NonNull String clusterId, int stage) {
    	if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pageId) || (TextUtils.isEmpty(group) && TextUtils.isEmpty(clusterId))) {
    		return;
    	}
    	
        mWorkHandler.get().post(new OldLogExceptionRunnable(mCPWorker, mStandaloneMgr, mLogMgr, mLog,
                FLInternalUtil.getBizKey(appId, clusterId), pageId, stage, null, group, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logException(@NonNull FLException flException) {
        if (!isUseNewException) {
            // if use old, do nothing.
            return;
        }

        // Jumping the queue means this exception can be handled before stub or cost runnables
        // posted earlier. No enqueue timestamp is taken here.
        mWorkHandler.get().postAtFrontOfQueue(new LogExceptionRunnable(mLogMgr, mLog, flException));
    }

    @Override
    public final void logBizInfo(@NonNull String appId, @NonNull String bizKey, @NonNull String bizValue) {
        logBizInfo(appId, bizKey, bizValue, false);
    }

    @Override
    public final void logBizInfo(@NonNull String appId, @NonNull String bizKey, @NonNull String bizValue, boolean isCrossMiniApp) {
    	// Uses appId directly rather than a biz key, since there is no clusterId. The aspect is
    	// told before the post, the reverse of the stub and cost order.
    	if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(bizKey) || TextUtils.isEmpty(bizValue)) {
    		return;
    	}
    	
        if (mApiAspect != null) {
            mApiAspect.logBizInfo(appId, bizKey, null, bizValue);
        }
        mWorkHandler.get().post(new LogBizInfoRunnable(mCPWorker, mStandaloneMgr, mLog,
                appId, bizKey, null, bizValue, SystemClock.elapsedRealtime(), isCrossMiniApp));
    }

    @Override
    public final void logBizInfo(@NonNull Map<String, String> bizInfo, @NonNull String clusterId) {
    	// Needs a non-empty map and a clusterId; no appId is involved, and nothing reaches the
    	// aspect.
    	if (bizInfo.isEmpty() || TextUtils.isEmpty(clusterId)) {
    		return;
    	}
    	
        mWorkHandler.get().post(new LogRepeatableBizInfoRunnable(mCPWorker, mStandaloneMgr, mLog,
                bizInfo, null, clusterId, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logEnvInfo(@NonNull String appId, @NonNull String envKey, @NonNull String envValue, @NonNull String clusterId) {
        logEnvInfo(appId, envKey, envValue, clusterId, false);
    }

    @Override
    public final void logEnvInfo(@NonNull String appId, @NonNull String envKey, @NonNull String envValue, @NonNull String clusterId, boolean isCrossMiniApp) {
    	// appId and envKey are required, plus either envValue or clusterId. For example envValue
    	// "" with clusterId "c" still passes and posts an empty value.
    	if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(envKey) || (TextUtils.isEmpty(envValue) && TextUtils.isEmpty(clusterId))) {
    		return;
    	}
    	
        final String bizKey = FLInternalUtil.getBizKey(appId, clusterId);
        if (mApiAspect != null) {
            mApiAspect.logEnvInfo(bizKey, envKey, null, envValue);
        }
        mWorkHandler.get().post(new LogEnvInfoRunnable(mCPWorker, mStandaloneMgr, mLog,
                bizKey, envKey, null, envValue, SystemClock.elapsedRealtime(), isCrossMiniApp));
    }

    @Override
    public final void logABTestInfo(@NonNull List<String> ids, @NonNull String clusterId) {
    	// ids is checked for null despite its annotation, so a null list is dropped like an empty
    	// one.
    	if (ids == null || ids.isEmpty() || TextUtils.isEmpty(clusterId)) {
    		return;
    	}
    	
        mWorkHandler.get().post(new LogABTestInfoRunnable(mCPWorker, mStandaloneMgr, mConfigProvider,
                mLog, ids, clusterId, SystemClock.elapsedRealtime()));
    }

    @Override
    @Nullable
    public final FLBatch newBatch(@NonNull String appId, @NonNull String clusterId) {
        // No checks here; batch() filters the batch only when it is submitted.
        return new FLBatch(this, appId, clusterId);
    }

    @Override
    public final void commitCluster(@NonNull String appId, @NonNull String clusterId) {
        // The commit methods post without checking arguments; the fifth argument is true only for
        // the AndFullLink variants, and the last is null when no network result is given.
        mWorkHandler.get().post(new CommitClusterRunnable(mStandaloneMgr, mLog, appId, clusterId, false, null));
    }

    @Override
    public final void commitClusterAndFullLink(@NonNull String appId, @NonNull String clusterId) {
        mWorkHandler.get().post(new CommitClusterRunnable(mStandaloneMgr, mLog, appId, clusterId, true, null));
    }

    @Override
    public final void commitCluster(@NonNull String appId, @NonNull String clusterId, boolean networkSuccess) {
        // The network result is encoded as the string "1" for success and "0" for failure.
        mWorkHandler.get().post(new CommitClusterRunnable(mStandaloneMgr, mLog, appId, clusterId, false,
                networkSuccess ? "1" : "0"));
    }

    @Override
    public final void commitClusterAndFullLink(@NonNull String appId, @NonNull String clusterId, boolean networkSuccess) {
        mWorkHandler.get().post(new CommitClusterRunnable(mStandaloneMgr, mLog, appId, clusterId, true,
                networkSuccess ? "1" : "0"));
    }

    @Override
    public final void batch(FLBatch batch) {
        // A null batch, or one with both cluster id and page id empty, is dropped; an empty appId
        // is not checked here.
        if (batch == null || (TextUtils.isEmpty(batch.getClusterId()) && TextUtils.isEmpty(batch.getPageId()))) {
        	return;
        }
        
    	mWorkHandler.get().post(new BatchRunnable(mCPWorker, mStandaloneMgr, mConfigProvider, mLog,
    			batch, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logSessionId(@NonNull String sessionId, @NonNull String custom, boolean forceChange) {
    	// Both sessionId and custom must be non-empty, whereas logSessionIdResult below needs only
    	// sessionId.
    	if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(custom)) {
    		return;
    	}
    	
        mWorkHandler.get().post(new LogSessionIdRunnable(mCPWorker, mStandaloneMgr,
    			mLog, sessionId, custom, forceChange, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void logSessionIdResult(@NonNull String sessionId, @NonNull String custom, boolean result) {
        if (TextUtils.isEmpty(sessionId)) {
        	return;
        }
        
    	// Unlike the other runnables, this one gets neither the chain worker nor an enqueue
    	// timestamp.
    	mWorkHandler.get().post(new LogSessionIdResultRunnable(mLog, sessionId, custom, result));
    }
}
