/*
 * Keeps a per-account sync cursor (pts, seq, timestamp) in SharedPreferences and applies server
 * packages only in seq order. Pushed packages enter through processPackage, and pulled diffs
 * through getStateAndDiff or getDifference. Both paths run processData, which converts each item
 * for the SyncReceiveHandler registered under its objectType and posts each type's batch to
 * WKManager's executor. Once a package is handled, updateSyncInfo moves the cursor to the
 * package's endSeq and maxPts. A seq gap starts a diff; a failed diff is retried once after three
 * seconds on the main looper, and after that the diff is acknowledged and the retry state is
 * reset.
 */
package com.alibaba.wukong.sync;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.SyncEventDispatcher;
import com.alibaba.wukong.auth.SyncApiClient;
import com.alibaba.wukong.auth.SyncState;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.utils.PrefsTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.pack.common.CastFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncService {

    static final String TAG = SyncService.class.getSimpleName();

    /**
     * Server client for fetching state and diffs and for acknowledging a finished diff.
     */
    private SyncApiClient mSyncRpc;
    /**
     * Static so SyncReceiveHandler constructors can register before the singleton exists; one
     * handler per type, and a later registration replaces the earlier one.
     */
    private static final SparseArray<SyncReceiveHandler<Object>> mHandlers = new SparseArray<SyncReceiveHandler<Object>>();
    /**
     * Retry counter for diffs: starts at 1, tryGetDiffAgain increments it, and resetAndAckDiff and
     * reset set it back to 1.
     */
    private AtomicInteger mTryTimes;
    /**
     * Bound to the main looper; used only to delay the diff retry.
     */
    private Handler mHandler;
    /**
     * In-memory copy of the persisted cursor; null until getSyncInfo loads it and again after
     * reset.
     */
    private SyncState mSyncInfo;
    /**
     * Preference keys for the account signed in when they are first needed; reset clears them so
     * they are rebuilt for the current account.
     */
    private SharedPrefKey mPrefKey;
    /**
     * True from the start of getDifference until resetAndAckDiff or reset; exposed through
     * isDiffing.
     */
    private boolean mIsDiffing;

    private SyncService() {
        mHandler = new Handler(Looper.getMainLooper());
        mTryTimes = new AtomicInteger(1);
        mIsDiffing = false;

        mSyncRpc = new SyncApiClient();
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first touched, and JVM class
     * initialization makes that creation happen once.
     */
    public static SyncService getInstance() {
        return InstanceHolder.sInstance;
    }

    static class InstanceHolder {
        public static SyncService sInstance = new SyncService();
    }

    public void addSyncEventListener(SyncEventListener listener){
        SyncEventDispatcher.addListener(listener);
    }

    public void removeSyncEventListener(SyncEventListener listener){
        SyncEventDispatcher.removeListener(listener);
    }

    /**
     * Sends the local cursor, saves the state the server returns, then diffs from that returned
     * state. A null response saves nothing and starts no diff.
     */
    public void getStateAndDiff() {
        getSyncInfo();
        mSyncRpc.fetchState(mSyncInfo, new Callback<SyncState>() {
            @Override
            public void onSuccess(final SyncState data) {
                if(data != null) {
                    Log.v(TAG, "getState save syncInfo " + data.pts + " " + data.seq + " " + data.timestamp);
                    updateSyncInfo(data);
                    getDifference(data);
                }
            }

            @Override
            public void onException(String code, String reason) {
                Log.e(TAG, "[API] getState err:" + code + " " + reason);
            }

            @Override
            public void onProgress(SyncState data, int progress) {
                // do nothing
            }
        });
    }

    /**
     * If no cursor can be loaded (no preferences), getSyncInfo yields null and the overload below
     * only logs a warning.
     */
    public void getDifference() {
        getSyncInfo();
        getDifference(mSyncInfo);
    }

    /**
     * One diff page per call. A page is applied only when it starts right after the local seq; an
     * empty page at the local seq ends the diff; anything else goes to the retry path. The method
     * recurses through the callbacks while hasMore is set.
     */
    final void getDifference(final SyncState syncInfo) {
        if(syncInfo == null) {
            Log.w(TAG, "[API] getDiff syncInfo null");
        } else {
            // Set before the request; only resetAndAckDiff or reset clears it, so it stays true
            // across hasMore pages and retries.
            mIsDiffing = true;

            mSyncRpc.fetchDiff(syncInfo, new Callback<SyncPushPackageModel>() {
                @Override
                public void onSuccess(SyncPushPackageModel data) {
                    if(data == null) {
                        // A null response counts as nothing to fetch, and the diff is acknowledged
                        // at the state the request used.
                        resetAndAckDiff(syncInfo);
                        Log.w(TAG, "[API] getDiff data null. ackDiff");
                        return;
                    }
                    long localSeq = syncInfo.seq;
                    long startSeq = Utils.longValue(data.startSeq);
                    // E.g. local seq 10 and startSeq 11: the page follows on directly and is
                    // applied.
                    if(localSeq+1 == startSeq) {
                        Log.v(TAG, "[API] getDiff localSeq+1=startSeq");
                        final SyncPushPackageModel pkgModel = data;
                        processData(data, new Callback<Void>() {
                            @Override
                            public void onSuccess(Void v) {
                                // The new cursor comes from the page's endSeq and maxPts, not from
                                // the request state.
                                SyncState newSyncInfo = getNewSyncInfo(pkgModel);
                                updateSyncInfo(newSyncInfo);
                                Log.v(TAG, "getDiff save syncInfo " + syncInfo.pts + " " + syncInfo.seq + " " + syncInfo.timestamp);
                                // The next page starts from the new cursor; mTryTimes is not reset
                                // here, so one retry covers the whole run of pages.
                                if(Utils.booleanValue(pkgModel.hasMore)) {
                                    Log.v(TAG, "[API] getDiff again has more");
                                    getDifference(newSyncInfo);
                                } else {
                                    Log.v(TAG, "[API] getDiff process success. ackDiff");
                                    resetAndAckDiff(newSyncInfo);
                                }
                            }

                            @Override
                            public void onException(String code, String reason) {
                                Log.e(TAG, "[API] getDiff process data err:" + code +" "+ reason);
                                // The cursor was not advanced, so the retry re-requests from the
                                // same state.
                                tryGetDiffAgain(syncInfo);
                            }

                            @Override
                            public void onProgress(Void data, int progress) {
                                // do nothing
                            }
                        });
                    } else {
                        long endSeq = Utils.longValue(data.endSeq);
                        // E.g. local 10, start 10, end 10, hasMore false: the server has nothing
                        // newer, so the diff is ended without processing.
                        if(localSeq==startSeq && startSeq == endSeq && Utils.booleanValue(data.hasMore)==false) {
                            Log.v(TAG, "[API] ackDiff 4 localSeq=startSeq=endSeq");
                            resetAndAckDiff(syncInfo);
                        } else {
                            Log.w(TAG, "[API] getDiff seq not matched. localSeq[" + localSeq + "] startSeq[" + startSeq + "] endSeq[" + endSeq + "]");
                            // Any gap or overlap, e.g. local 10 with startSeq 15, is retried
                            // rather than applied.
                            tryGetDiffAgain(syncInfo);
                        }
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    Log.e(TAG, "[API] getDiff err " + code +" " + reason);
                    tryGetDiffAgain(syncInfo);
                }

                @Override
                public void onProgress(SyncPushPackageModel data, int progress) {
                    // do nothing
                }
            });
        }
    }

    /**
     * Handles one pushed package and reports accept or reject on the push ack callback. Depending
     * on how the package's seq range relates to the cursor, it is applied, delivered without
     * moving the cursor, acked as already seen, or rejected with a diff started.
     */
    public void processPackage(final SyncPushPackageModel model, final ReceiverMessageHandler.AckCallback callback) {
        getSyncInfo();
        if(model == null) {
            AckUtils.ackFailed(callback, "model is null");
            Log.w(TAG, "[API] processPackage model null");
        } else {
            // The next expected seq, not the stored one; this expects getSyncInfo to have produced
            // a cursor.
            final long localSeq = mSyncInfo.seq + 1;
            final long push_startSeq = Utils.longValue(model.startSeq);
            final long push_endSeq = Utils.longValue(model.endSeq);
            final long push_maxPts = Utils.longValue(model.maxPts);

            // E.g. stored seq 10 (next 11) and startSeq 11: apply the package, advance the cursor
            // to endSeq, then ack success.
            if(localSeq == push_startSeq) {
                Log.v(TAG, "[API] processPackage nextSeq["+localSeq+"] = startSeq["+push_startSeq+"]");
                processData(model, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        // The ack is sent only after the cursor is written, so an ack success
                        // means the cursor has moved.
                        SyncState newSyncInfo = getNewSyncInfo(model);
                        updateSyncInfo(newSyncInfo);
                        AckUtils.ackSuccess(callback);
                        Log.v(TAG, "[API] processPackage success " + newSyncInfo.pts + " " + newSyncInfo.seq + " " + newSyncInfo.timestamp);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // On failure the cursor stays put and the push is acked as failed.
                        AckUtils.ackFailed(callback, reason);
                        Log.e(TAG, "[API] processData err " + code + " " + reason);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {
                        // do nothing
                    }
                });
            } else if(push_startSeq == 0 && push_endSeq == 0 && push_maxPts == 0) {
                // A package whose startSeq, endSeq and maxPts are all 0 is delivered to the
                // handlers, but the cursor is left unchanged.
                Log.v(TAG, "[API] processPackage startSeq=endSeq=maxPts=0");
                processData(model, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        AckUtils.ackSuccess(callback);
                        Log.v(TAG, "[API] processData success");
                    }

                    @Override
                    public void onException(String code, String reason) {
                        AckUtils.ackFailed(callback, reason);
                        Log.e(TAG, "[API] processData err " + code + " " + reason);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {
                        // do nothing
                    }
                });
            }else if(localSeq > push_endSeq) {
                // E.g. next 11 and endSeq 10: everything is already applied, so it is acked as
                // success without reprocessing.
                AckUtils.ackSuccess(callback);
                Log.v(TAG, "[API] processPackage nextSeq["+localSeq+"] > endSeq["+push_endSeq+"]");
            } else  {
                // E.g. next 11 with startSeq 14: a gap. The push is rejected and a diff is pulled
                // from the current cursor; isDiffing is not checked first.
                AckUtils.ackFailed(callback, "seq out of sync");
                Log.w(TAG, "[API] processPackage seq out of sync. nextSeq["+localSeq+"] startSeq["+push_startSeq+"] endSeq["+push_endSeq+"]");
                getDifference(mSyncInfo);
            }
        }
    }

    /**
     * Checks the seq range, groups items by objectType, converts each with CastFactory "p" to its
     * handler's model type, then posts one onReceived per type. All conversion happens before any
     * posting, so a conversion error aborts the whole package and delivers nothing.
     */
    final void processData(SyncPushPackageModel model, Callback<Void> callback) {
        long start = Utils.longValue(model.startSeq);
        long end = Utils.longValue(model.endSeq);
        List<SyncDataModel> list = model.data;
        // start == end passes; e.g. start 5 and end 4 fails with 101002. Callers have already
        // rejected a null model.
        if(start > end) {
            Log.w(TAG, "[API] processData data null or startSeq["+start+"]>endSeq["+end+"]");
            callException(callback, "101002", "data null or start large than end");
        } else {
            if (list != null) {
                // HashMap iteration order is not defined, so the order in which types are
                // delivered is not either.
                Map<Integer, List<Object>> map = new HashMap<Integer, List<Object>>();
                // group the data by type
                for (SyncDataModel e : list) {
                    // Items with null data or with no registered handler are dropped silently and
                    // do not fail the package.
                    if (e.data == null) {
                        continue;
                    }
                    SyncReceiveHandler<Object> handler;
                    List<Object> eventList;
                    int dataType = Utils.intValue(e.objectType);
                    handler = mHandlers.get(dataType);
                    if (handler == null) {
                        continue;
                    }

                    try {
                        // Any exception thrown while converting, including a type mismatch, ends
                        // processing with 101001.
                        Object castModel = CastFactory.getCast("p").cast(e.data, handler.getModelType());
                        eventList = map.get(dataType);
                        if (eventList == null) {
                            eventList = new ArrayList<Object>();
                            map.put(dataType, eventList);
                        }
                        eventList.add(castModel);
                    } catch (Exception err) {
                        Log.e(TAG, "[API] processData err model not matched");
                        callException(callback, "101001", "UNKNOWN_ERR model not matched");
                        return;
                    }
                }

                // post data to target receiver
                for (final Map.Entry<Integer, List<Object>> entry : map.entrySet()) {
                    // Looked up again, so a handler registered between the two loops is the one
                    // that receives the batch.
                    final SyncReceiveHandler<Object> handler = mHandlers.get(entry.getKey());
                    if (handler == null) {
                        continue;
                    }

                    try {
                        // onReceived runs later on the executor; this catch sees only failures of
                        // execute itself. A failure here can leave earlier types already posted.
                        WKManager.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                handler.onReceived(entry.getValue());
                            }
                        });
                    } catch (Exception err) {
                        Log.e(TAG, "[API] processData post model err");
                        callException(callback, "101001", "UNKNOWN_ERR handle err");
                        return;
                    }
                }
                // Success means the batches were handed to the executor, so callers advance the
                // cursor before handlers finish.
                callSuccess(callback, null);
            } else {
                // A valid range with a null list succeeds and delivers nothing.
                callSuccess(callback, null);
            }
        }
    }

    /**
     * The cursor after a package: e.g. endSeq 20, maxPts 500 gives seq 20 and pts 500. A null
     * model gives null.
     */
    public SyncState getNewSyncInfo(SyncPushPackageModel model) {
        SyncState newSyncInfo= null;
        if(model != null) {
            newSyncInfo = new SyncState();
            newSyncInfo.pts = Utils.longValue(model.maxPts);
            newSyncInfo.seq = Utils.longValue(model.endSeq);
            newSyncInfo.timestamp = Utils.longValue(model.timestamp);
        }
        return newSyncInfo;
    }

    /**
     * Synchronized with updateSyncInfo. It returns the cached cursor, or loads it with 0 defaults.
     * If preferences are unavailable it returns null and caches nothing, so the next call tries
     * again.
     */
    public synchronized  SyncState getSyncInfo() {
        if(mSyncInfo != null)
            return mSyncInfo;

        if(mPrefKey==null) {
            mPrefKey = new SharedPrefKey();
        }
        SharedPreferences sp = PrefsTools.getInstance().getDefaultPreferences();
        SyncState syncInfo = null;
        if(sp != null) {
            syncInfo = new SyncState();
            syncInfo.pts = sp.getLong(mPrefKey.SYNC_PTS, 0);
            syncInfo.seq = sp.getLong(mPrefKey.SYNC_SEQ, 0);
            syncInfo.timestamp = sp.getLong(mPrefKey.SYNC_TIME, 0);
            mSyncInfo = syncInfo;
            Log.v(TAG, "get local syncInfo " + syncInfo.pts + " " + syncInfo.seq + " " + syncInfo.timestamp);
        }
        return syncInfo;
    }

    /**
     * Writes all three values under the account keys and replaces the cache. A null state or
     * missing preferences leaves both the stored and cached cursor unchanged.
     */
    final synchronized void updateSyncInfo(SyncState newSyncInfo) {
        if(mPrefKey==null) {
            mPrefKey = new SharedPrefKey();
        }

        SharedPreferences sp = PrefsTools.getInstance().getDefaultPreferences();
        if(sp!=null && newSyncInfo!=null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(mPrefKey.SYNC_PTS, newSyncInfo.pts);
            editor.putLong(mPrefKey.SYNC_SEQ, newSyncInfo.seq);
            editor.putLong(mPrefKey.SYNC_TIME, newSyncInfo.timestamp);
            PrefsTools.getInstance().apply(editor);
            // Later reads use this cached object and do not re-read preferences.
            mSyncInfo = newSyncInfo;

            Log.v(TAG, "save syncInfo:" + mSyncInfo.pts + " " + mSyncInfo.seq + " " + mSyncInfo.timestamp);
        }
    }

    /**
     * Keys suffixed with a hash of openId@domain, so each account keeps its own cursor.
     */
    class SharedPrefKey {
        protected String SYNC_PTS = "WK_SYNC_PTS_";
        protected String SYNC_SEQ = "WK_SYNC_SEQ_";
        protected String SYNC_TIME = "WK_SYNC_TIME_";

        private SharedPrefKey() {
            // If there is no auth info or encoding fails, the keys stay as the bare prefixes.
            String openIdAndDomain = "";

            AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
            if (authInfo != null) {
                try {
                    // Hashed with the MD5 algorithm via Utils.digestToHex. The suffix is computed
                    // once per instance, so after a user switch the keys change only after
                    // reset().
                    openIdAndDomain = Utils.digestToHex((authInfo.getOpenId() + "@"
                            + authInfo.getDomain()).getBytes("utf-8"), "MD5");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            SYNC_PTS = SYNC_PTS + openIdAndDomain;
            SYNC_SEQ = SYNC_SEQ + openIdAndDomain;
            SYNC_TIME = SYNC_TIME + openIdAndDomain;
        }
    }

    /**
     * Null-safe; a null callback drops the error.
     */
    private static void callException(Callback<?> callback, String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    /**
     * Null-safe; a null callback drops the result.
     */
    private static <T> void callSuccess(Callback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    /**
     * Keyed by handler.getType(); replaces any handler already stored under that type.
     */
    public static void registerHandler(SyncReceiveHandler<Object> handler) {
        mHandlers.put(handler.getType(), handler);
    }

    // retry once after a delay; on a second failure give up and ack the diff
    final void tryGetDiffAgain(final SyncState syncInfo) {
        // getAndIncrement returns the old value. The first failure sees 1 and schedules a retry;
        // the next sees 2 and gives up. The counter is reset only by resetAndAckDiff or reset.
        int tryTimes = mTryTimes.getAndIncrement();
        if(tryTimes==1) {
            // 3 * 1000 = 3000 ms; the retry then runs on the main thread.
            final long getDiffAgainIntervalMs = 3*1000;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries with the captured state, not the cached cursor.
                    getDifference(syncInfo);
                }
            }, getDiffAgainIntervalMs);
        } else {
            resetAndAckDiff(syncInfo);
        }
    }

    /**
     * Clears the diff flag and retry count, then acknowledges at the given state. The null
     * callback means the result of the ack is ignored.
     */
    final void resetAndAckDiff(SyncState syncInfo) {
        mIsDiffing = false;
        mTryTimes.set(1);

        // When giving up after a retry, this acknowledges the state the failed request used.
        mSyncRpc.acknowledgeDiff(syncInfo, null);
    }

    /**
     * Drops the cached cursor and keys so the next getSyncInfo loads under the current account.
     * Stored preferences, registered handlers and any retry already posted are left in place.
     */
    public void reset() {
        mSyncInfo = null;
        mPrefKey = null;
        mTryTimes.set(1);
        mIsDiffing = false;
        Log.v(TAG, "reset SyncService");
    }

    /**
     * Reads the flag set in getDifference and cleared by resetAndAckDiff or reset.
     */
    public boolean isDiffing() {
        return mIsDiffing;
    }

}
