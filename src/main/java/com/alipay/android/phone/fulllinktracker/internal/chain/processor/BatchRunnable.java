/*
 * Applies a batch of tracking records, which share one clusterId and pageId, to the chain point
 * active at the batch timestamp. If no such point exists, or it is of type 6, the records go to
 * the standalone manager under the clusterId instead. Each record's type picks the store: 0 stub,
 * 2 to 4 costs, 5 exception, 6 business info, 7 a repeatable business-info map, 8 environment info
 * and 9 AB test names resolved to ids through the config provider. A single debug line then lists
 * every key with a marker for how it was handled.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

import java.util.List;
import java.util.Map;

public class BatchRunnable implements Runnable {
    private final static String TAG = "FLink.Batch";

    /**
     * Only used to look up the point that owns the batch timestamp.
     */
    private final ChainPointWorker mCPMgr;
    private final StandaloneManager mStandaloneMgr;
    private final IFLConfigProvider mConfigProvider;
    private final IFLLog  mLog;

    private final FLBatch mBatch;
    /**
     * Moment the batch was issued; it is passed to the lookup, so points that started after it are
     * skipped even if run executes later.
     */
    private final long mTimestamp;

    public BatchRunnable(ChainPointWorker cpMgr,
                         StandaloneManager standaloneMgr,
                         IFLConfigProvider configProvider,
                         IFLLog log,
                         FLBatch batch, long timestamp) {
        this.mCPMgr = cpMgr;
        this.mStandaloneMgr = standaloneMgr;
        this.mConfigProvider = configProvider;
        this.mLog = log;
        this.mBatch = batch;
        this.mTimestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            final String clusterId = mBatch.getClusterId();
            // Strict lookup: if clusterId and pageId are both empty, this yields null and every
            // record takes the standalone branch.
            final ChainPoint targetPoint = mCPMgr.obtainTargetPoint(clusterId, mBatch.getPageId(), mTimestamp);
            // point type 6 is not written to directly; its records go to the standalone manager
            if (targetPoint != null && targetPoint.getType() != 6) {
                // Built only for the debug log; the writes below happen regardless of logging.
                final StringBuilder sb = new StringBuilder("{ ");
                // Records are applied in list order, and every put on the point passes false as
                // its last flag. When a put returns false, the record is logged as skipped and
                // processing goes on with the next record.
                for (FLBatch.Node record: mBatch.getData()) {
                    switch (record.type) {
                        case 0: {
                            // Keys and values are cast according to the record type. A record
                            // whose k or v has another class throws, and the catch below then
                            // drops it along with every later record of the batch.
                            if (targetPoint.putStub((String)record.k, (Long)record.v, false)) {
                                sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            } else {
                                sb.append((String)record.k).append(": ").append(record.v).append("(skipped), ");
                            }
                            break;
                        }
                        case 2: {
                            // Types 2, 3 and 4 all go through putCost with the record type passed
                            // on; only the log marker differs.
                            if (targetPoint.putCost((String)record.k, record.type, (Long)record.v, false)) {
                                sb.append((String)record.k).append(": ").append(record.v).append("(start), ");
                            } else {
                                sb.append((String)record.k).append(": ").append(record.v).append("(start, skipped), ");
                            }
                            break;
                        }
                        case 3: {
                            if (targetPoint.putCost((String)record.k, record.type, (Long)record.v, false)) {
                                sb.append((String)record.k).append(": ").append(record.v).append("(end), ");
                            } else {
                                sb.append((String)record.k).append(": ").append(record.v).append("(end, skipped), ");
                            }
                            break;
                        }
                        case 4: {
                            if (targetPoint.putCost((String)record.k, record.type, (Long)record.v, false)) {
                                sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            } else {
                                sb.append((String)record.k).append(": ").append(record.v).append("(skipped), ");
                            }
                            break;
                        }
                        case 5: {
                            if (targetPoint.putException((String)record.k, (String)record.v)) {
                                sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            } else {
                                sb.append((String)record.k).append(": ").append(record.v).append("(skipped), ");
                            }
                            break;
                        }
                        case 6: {
                            if (targetPoint.putBizInfo((String)record.k, (String)record.v, false)) {
                                sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            } else {
                                sb.append((String)record.k).append(": ").append(record.v).append("(skipped), ");
                            }
                            break;
                        }
                        case 7: {
                            // The whole map is handed over at once; k is not read for this type.
                            if (targetPoint.putRepeatableBizInfo((Map<String, String>)record.v)) {
                                sb.append("[ ").append(record.v).append(" ], ");
                            } else {
                                sb.append("[ ").append(record.v).append(" ](skipped), ");
                            }
                            break;
                        }
                        case 8: {
                            if (targetPoint.putEnvInfo((String)record.k, (String)record.v, false)) {
                                sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            } else {
                                sb.append((String)record.k).append(": ").append(record.v).append("(skipped), ");
                            }
                            break;
                        }
                        case 9: {
                            // The record carries a list of names, which the config provider turns
                            // into an id map before it is stored.
                            if (targetPoint.putABTestInfo(mConfigProvider.getAbTestIds((List<String>) record.v))) {
                                sb.append("[ ").append(record.v).append(" ], ");
                            } else {
                                sb.append("[ ").append(record.v).append(" ](skipped), ");
                            }
                            break;
                        }
                        default: {
                            // Unknown types are only logged, and the loop continues with the next
                            // record.
                            sb.append((String)record.k).append(": ").append(record.v)
                                    .append("(unsupported-").append(record.type).append("), ");
                            break;
                        }
                    }
                }

                // Reached only when no record threw, so a partial batch leaves no debug line.
                mLog.d(TAG, "BatchRunnable.run, keys added (page), clusterId: " + clusterId + ", pageId: " + mBatch.getPageId() + ", data: " + sb.toString());
            } else {
                // No usable point: records go to the standalone manager keyed by clusterId. Its
                // puts return nothing, so none are marked as skipped.
                final StringBuilder sb = new StringBuilder("{ ");
                for (FLBatch.Node record: mBatch.getData()) {
                    switch (record.type) {
                        case 0: {
                            mStandaloneMgr.putStub((String)record.k, (Long)record.v, clusterId, false);
                            sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            break;
                        }
                        case 2: {
                            mStandaloneMgr.putCost((String)record.k, record.type, (Long)record.v, clusterId, false);
                            sb.append((String)record.k).append(": ").append(record.v).append("(start), ");
                            break;
                        }
                        case 3: {
                            mStandaloneMgr.putCost((String)record.k, record.type, (Long)record.v, clusterId, false);
                            sb.append((String)record.k).append(": ").append(record.v).append("(end), ");
                            break;
                        }
                        case 4: {
                            mStandaloneMgr.putCost((String)record.k, record.type, (Long)record.v, clusterId, false);
                            sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            break;
                        }
                        case 5: {
                            // In this branch, exceptions go through putOldExp, while the page
                            // branch uses putException on the point.
                            mStandaloneMgr.putOldExp((String)record.k, (String)record.v, clusterId);
                            sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            break;
                        }
                        case 6: {
                            mStandaloneMgr.putBiz((String)record.k, (String)record.v, clusterId, false);
                            sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            break;
                        }
                        case 7: {
                            mStandaloneMgr.putRepeatableBiz((Map<String, String>)record.v, clusterId);
                            sb.append("[ ").append(record.v).append(" ], ");
                            break;
                        }
                        case 8: {
                            mStandaloneMgr.putEnv((String)record.k, (String)record.v, clusterId, false);
                            sb.append((String)record.k).append(": ").append(record.v).append(", ");
                            break;
                        }
                        case 9: {
                            Map<String, String> abTestInfo = mConfigProvider.getAbTestIds((List<String>) record.v);
                            // Unlike LogABTestInfoRunnable, a null or empty map from the provider
                            // is still passed on.
                            mStandaloneMgr.putABTestInfo(abTestInfo, clusterId);
                            sb.append("[ ").append(record.v).append(" ], ");
                            break;
                        }
                        default: {
                            sb.append((String)record.k).append(": ").append(record.v)
                                    .append("(unsupported-").append(record.type).append("), ");
                            break;
                        }
                    }
                }

                mLog.d(TAG, "BatchRunnable.run, keys added (non page), clusterId: " + clusterId + ", data: " + sb.toString());
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure inside run; only this error log remains.
            mLog.e(TAG, "BatchRunnable.run, unhandled error.", e);
        }
    }

}
