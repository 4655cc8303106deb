/*
 * Records one cost value under a key. It goes on the chain point active at the given timestamp for
 * the clusterId and pageId, or to the standalone manager when there is no such point or it is of
 * type 6. When requested, the cost is then reported as a performance diagnosis event. The event is
 * dispatched at once if performance diagnosis has loaded, and otherwise queued as a DiagnosisTask
 * to run after the configuration loads.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.DiagnosisTask;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

public class LogCostRunnable implements Runnable {
    private final static String TAG = "FLink.LogCost";

    private final ChainPointWorker mCPMgr;
    private final StandaloneManager mStandaloneMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLLog mLog;

    private final String mKey;
    private final long mValue;
    /**
     * Cost kind passed to putCost and later mapped to a diagnosis event type; only 2, 3 and 4 have
     * a mapping.
     */
    private int mType;
    @Deprecated
    private final String mPageId;
    private final String mClusterId;
    private final long mTimestamp;
    /**
     * Forwarded to either store as the override flag. The point may still refuse the value, which
     * is then logged as skipped.
     */
    private final boolean mCanOverride;
    private final boolean mShouldDispatchPerformanceDiagnosis;


    public LogCostRunnable(ChainPointWorker cpMgr,
                           StandaloneManager standaloneMgr,
                           IDiagnosisManager diagnosisMgr,
                           IFLLog log,
                           String key,
                           long value,
                           int type,
                           @Deprecated String pageId,
                           String clusterId,
                           long timestamp,
                           boolean canOverride,
                           boolean shouldDispatchPerformanceDiagnosis) {
        this.mCPMgr = cpMgr;
        this.mStandaloneMgr = standaloneMgr;
        this.mDiagnosisMgr = diagnosisMgr;
        this.mLog = log;
        this.mKey = key;
        this.mValue = value;
        this.mType = type;
        this.mPageId = pageId;
        this.mClusterId = clusterId;
        this.mTimestamp = timestamp;
        this.mCanOverride = canOverride;
        this.mShouldDispatchPerformanceDiagnosis = shouldDispatchPerformanceDiagnosis;
    }

    @Override
    public void run() {
        try {
            // Strict lookup: with both clusterId and pageId empty, this yields null and the
            // standalone branch is taken.
            final ChainPoint targetPoint = mCPMgr.obtainTargetPoint(mClusterId, mPageId, mTimestamp);
            if (targetPoint != null && targetPoint.getType() != 6) {
                boolean added = targetPoint.putCost(mKey, mType, mValue, mCanOverride);
                if (added) {
                    mLog.d(TAG, "Key added (page), {" + mKey + ": " + mValue + ", " + mType + "}, clusterId: "+ mClusterId
                            + ", pageId: " + mPageId + ", forceOverride: " + mCanOverride + " timestamp: " + mTimestamp);
                } else {
                    mLog.d(TAG, "Key skipped (page), {" + mKey + ": " + mValue + ", " + mType + "}, clusterId: "+ mClusterId
                            + ", pageId: " + mPageId + ", forceOverride: " + mCanOverride + " timestamp: " + mTimestamp);
                }
            } else {
                mStandaloneMgr.putCost(mKey, mType, mValue, mClusterId, mCanOverride);
                mLog.d(TAG, "Key added (non page), {" + mKey + ": " + mValue + ", " + mType + "}, clusterId: "+ mClusterId
                        + ", forceOverride: " + mCanOverride + " timestamp: " + mTimestamp);
            }

            // Runs after the cost write, whether or not the point skipped it.
            if (mShouldDispatchPerformanceDiagnosis) {
                // map the cost key type to the performance event type
                int eventType;
                switch(mType) {
                    case 2:
                        eventType = 8;
                        break;

                    case 3:
                        eventType = 9;
                        break;

                    case 4:
                        eventType = 7;
                        break;

                    // An unknown type ends run without an event, but the cost has already been
                    // handed to a store above.
                    default:
                        mLog.w(TAG, "LogCostRunnable.run, unknown type, type: " + mType);
                        return;
                }

                if (mDiagnosisMgr.isPerformanceDiagnosisLoaded()) {
                    mDiagnosisMgr.dispatchPerformanceEvent(eventType, mClusterId, mKey, mValue);
                } else {
                    // Carries the same event type, clusterId, key and value as the direct
                    // dispatch.
                    mDiagnosisMgr.addTaskAfterConfigLoaded(new DiagnosisTask(
                            eventType, mClusterId, mKey, mValue));
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure inside run; only this error log remains.
            mLog.e(TAG, "LogCostRunnable.run, unhandled error.", e);
        }
    }

}
