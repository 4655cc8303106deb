/*
 * Resolves a list of AB test names to ids through the config provider. The resulting map is
 * attached to the chain point active at the given timestamp for the clusterId, or to the
 * standalone manager when there is no such point or it is of type 6. Nothing is stored when the
 * provider returns null or an empty map.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

import java.util.List;
import java.util.Map;

public class LogABTestInfoRunnable implements Runnable {
    private final static String TAG = "FLink.LogABTestInfoRunnable";

    private final ChainPointWorker mCPMgr;
    private final StandaloneManager mStandaloneMgr;
    private final IFLConfigProvider mConfigProvider;
    private final IFLLog mLog;

    private final List<String> mABVTestList;
    private final String mClusterId;
    private final long mTimestamp;

    public LogABTestInfoRunnable(ChainPointWorker cpMgr,
                                 StandaloneManager standaloneMgr,
                                 IFLConfigProvider configProvider,
                                 IFLLog log,
                                 List<String> abvTest,
                                 String clusterId,
                                 long timestamp) {
        this.mCPMgr = cpMgr;
        this.mStandaloneMgr = standaloneMgr;
        this.mConfigProvider = configProvider;
        this.mLog = log;
        this.mABVTestList = abvTest;
        this.mClusterId = clusterId;
        this.mTimestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            // Resolved at run time, so the ids reflect the provider's state when the task
            // executes.
            Map<String, String> temp = mConfigProvider.getAbTestIds(mABVTestList);
            if (temp == null || temp.isEmpty()) {
                return;
            }

            // Strict lookup with no pageId, so an empty clusterId yields null and leads to the
            // standalone branch.
            final ChainPoint targetPoint = mCPMgr.obtainTargetPoint(mClusterId, null, mTimestamp);
            if (targetPoint != null && targetPoint.getType() != 6) {
                boolean added = targetPoint.putABTestInfo(temp);
                // A false result means the point declined the map; it is only logged.
                if (added) {
                    mLog.d(TAG, "Key added (page), values: " + temp + ", clusterId: " + mClusterId + ", timestamp: " + mTimestamp);
                } else {
                    mLog.d(TAG, "Key skipped (page), values: " + temp + ", clusterId: " + mClusterId + ", timestamp: " + mTimestamp);
                }
            } else {
                mStandaloneMgr.putABTestInfo(temp, mClusterId);
                mLog.d(TAG, "Key added (non page), values: " + temp + ", clusterId: " + mClusterId + ", timestamp: " + mTimestamp);
            }

        } catch (Throwable e) {
            // Any error, including one thrown by the provider, is logged and then swallowed.
            mLog.e(TAG, "LogABTestInfoRunnable.run, unhandled error.", e);
        }
    }

}
