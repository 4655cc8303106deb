/*
 * Keeps a doubly linked chain of ChainPoint objects, with the newest one held in mCPPtr, and finds
 * which point a late-arriving record belongs to. appendChainPoint links each new point after the
 * current one and makes it current. obtainTargetPoint walks backwards from the current point
 * through the prev links, filtering by start timestamps, linkId and pageId. removeChainPoint
 * unlinks a point and moves the current pointer when needed, and a small LRU map records sessions
 * marked as merged.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;

public final class ChainPointWorker {
    private final static String TAG = "FLink.CPWorker";
    private final IFLLog mLog;

    /**
     * Tail of the chain; it is null until the first append, and every lookup starts from here.
     */
    private ChainPoint mCPPtr;
    private final ILogProcessor mLogProcessor;
    private final LruCache<String, String> mMergedPointSet;

    public ChainPointWorker(IFLLog log, ILogProcessor logProcessor) {
        this.mLog = log;
        this.mLogProcessor = logProcessor;
        // Holds at most 30 sessionIds and evicts the least recently used, so isMergedPoint can
        // return false for a session merged long ago.
        mMergedPointSet = new LruCache<String, String>(30);
    }

    public final void appendChainPoint(ChainPoint chainPoint) {
        FLFunnel.getInstance().recordNewSession(chainPoint.getSessionId());

        if (mCPPtr == null) {
            // The first point becomes the tail with no links and is not passed to processNewCP.
            mCPPtr = chainPoint;
        } else {
            chainPoint.setPrevPoint(mCPPtr);
            // Clearing next keeps the new point as the end of the chain even if it carried an old
            // next link.
            chainPoint.setNextPoint(null);
            mCPPtr.setNextPoint(chainPoint);

            mCPPtr = chainPoint;

            FLFunnel.getInstance().processNewCP(chainPoint);
        }
    }

    public final void onNewPage(ChainPoint chainPoint) {
        mLogProcessor.onNewPage(chainPoint);
    }

    public final ChainPoint obtainTargetPoint(long timestamp) {
        // Non-strict: with no ids, this returns the newest point whose start timestamps are not
        // after the given time.
        return obtainTargetPoint(null, null, timestamp, false);
    }

    public final ChainPoint obtainTargetPoint(String linkId, long timestamp) {
        return obtainTargetPoint(linkId, null, timestamp, true);
    }

    public final ChainPoint obtainTargetPoint(String linkId, String pageId, long timestamp) {
        return obtainTargetPoint(linkId, pageId, timestamp, true);
    }

    /**
     * Returns the first point, going from the tail toward older ones, that passes every filter;
     * otherwise it returns null. A start timestamp of zero or less counts as unset and never
     * filters. Example: for timestamp 90, a tail with shadow start 100 is skipped; if its previous
     * point has page start 80 and matching ids, that point is returned.
     */
    public final ChainPoint obtainTargetPoint(String linkId, String pageId, long timestamp, boolean isStrict) {
        if (mCPPtr == null) {
            mLog.w(TAG, "obtainTargetPoint, current chain point is null, linkId: " + linkId + ", pageId: " + pageId + ", timestamp: " + timestamp);
            return null;
        }

        final boolean noLinkId = TextUtils.isEmpty(linkId);
        final boolean hasPageId = !TextUtils.isEmpty(pageId);
        // In strict mode, a lookup with neither linkId nor pageId would match almost any point, so
        // it is refused.
        if (isStrict && noLinkId && !hasPageId) {
            return null;
        }

        ChainPoint ptr = mCPPtr;
        while (ptr != null) {
            // A point that is its own previous would loop forever, so the walk stops and null is
            // returned.
            if (ptr.getPrevPoint() == ptr) {
                mLog.e(TAG, "Unexpected error, the object is the same as previous, data: " + ptr);
                break;
            }

            // check timestamp
            final long shadowStartTimestamp = ptr.getShadowStartTimestamp();
            if (shadowStartTimestamp > 0 && shadowStartTimestamp > timestamp) {
                ptr = ptr.getPrevPoint();
                continue;
            }
            final long pageStartTimestamp = ptr.getPageStartTimestamp();
            if (pageStartTimestamp > 0 && pageStartTimestamp > timestamp) {
                ptr = ptr.getPrevPoint();
                continue;
            }

            // check linkId
            if (!noLinkId && !linkId.equals(ptr.getLinkId())) {
                ptr = ptr.getPrevPoint();
                continue;
            }

            // check pageId
            if (hasPageId && !pageId.equals(ptr.getPageId())) {
                ptr = ptr.getPrevPoint();
                continue;
            }

            // got it!
            return ptr;
        }

        return null;
    }

    public final void setCurrentPoint(ChainPoint currentPoint) {
        mCPPtr = currentPoint;
    }

    public final ChainPoint getCurrentPoint() {
        return mCPPtr;
    }

    public final void removeChainPoint(ChainPoint chainPoint) {
        if (chainPoint == null) {
            return;
        }

        ChainPoint prevPoint = chainPoint.getPrevPoint();
        if (prevPoint != null) {
            prevPoint.setNextPoint(chainPoint.getNextPoint());
        }
        ChainPoint nextPoint = chainPoint.getNextPoint();
        if (nextPoint != null) {
            nextPoint.setPrevPoint(chainPoint.getPrevPoint());
        }

        if (chainPoint == mCPPtr) {
            // The removed point keeps its own links, so they still name its former neighbours. The
            // tail moves forward if it can, otherwise back, and becomes null if the point was
            // alone.
            mCPPtr = (chainPoint.getNextPoint() != null) ? chainPoint.getNextPoint() : chainPoint.getPrevPoint();
        }
    }

    public final void appendMergedPoint(String sessionId, String startLinkId) {
        mMergedPointSet.put(sessionId, startLinkId);
    }

    public final boolean isMergedPoint(String sessionId) {
        // Only presence matters here; the stored startLinkId is never read back.
        return mMergedPointSet.get(sessionId) != null;
    }

}
