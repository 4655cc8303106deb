/*
 * Splits each scroll delta between the list this layout manager lays out and the scrollable
 * children registered with its NestedScrollRecyclerView, so outer and inner lists move as one
 * gesture. A positive delta goes to the own list first, and the leftover goes to the children. A
 * zero or negative delta goes to the children first, and the leftover goes to the own list. The
 * link to the outer view is set by NestedScrollRecyclerView.setLayoutManager. Without that link it
 * scrolls like a plain LinearLayoutManager, though the hooker may still rewrite deltas and the
 * listener may still veto vertical scrolls.
 */
package com.alipay.mobile.antui.ptcontainer.recycle.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class NestedLinearLayoutManager extends LinearLayoutManager {

    /**
     * Outer view whose children receive the leftover delta; null turns off all splitting.
     */
    private NestedScrollRecyclerView mRecyclerView;

    /**
     * Optional hook whose return value replaces the delta passed to the superclass scroll.
     */
    private SelfScrollHooker mSelfScrollHooker;

    /**
     * Optional veto checked before any vertical split; it does not affect horizontal scrolling.
     */
    private InterceptScrollListener mListener;

    public NestedLinearLayoutManager(Context context) {
        super(context);
    }

    public NestedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NestedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Receives the outer view from NestedScrollRecyclerView.setLayoutManager, or null when this
     * manager is being replaced.
     */
    public void setNestedScrollRecyclerView(NestedScrollRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mRecyclerView != null) {
            // Example: dx = 100, own list consumes 60, the children are offered 40 and take 30,
            // and 90 is returned.
            if (dx > 0) {
                final int consumed = selfScrollHorizontallyBy(dx, recycler, state);
                final int unUseDelta = dx - consumed;
                if (unUseDelta > 0) {
                    return consumed + mRecyclerView.scrollHorizontallyBy(unUseDelta,
                            mRecyclerView.getLastDownLocation());
                } else {
                    return consumed;
                }
            } else {
                // Children first: dx = -50, children take -20, the remaining -30 goes to the own
                // list.
                final int consumed = mRecyclerView.scrollHorizontallyBy(dx,
                        mRecyclerView.getLastDownLocation());
                final int unUseDelta = dx - consumed;
                if (unUseDelta < 0) {
                    return consumed + selfScrollHorizontallyBy(unUseDelta, recycler, state);
                } else {
                    return consumed;
                }
            }
        } else {
            return selfScrollHorizontallyBy(dx, recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mListener != null) {
            // Returning 0 reports nothing consumed, so neither the own list nor any child moves
            // for this delta.
            if (!mListener.canScroll(dy)) {
                return 0;
            }
        }
        if (mRecyclerView != null) {
            if (dy > 0) {
                int consumed = 0;
                // A Throwable from the own scroll is logged and counted as 0 consumed, so the full
                // dy is then offered to the children.
                try {
                    consumed = selfScrollVerticallyBy(dy, recycler, state);
                } catch (Throwable ex) {
                    Log.e("NestedView", String.valueOf(ex.getMessage()));
                }
                final int unUseDelta = dy - consumed;
                if (unUseDelta > 0) {
                    return consumed + mRecyclerView.scrollVerticallyBy(unUseDelta,
                            mRecyclerView.getLastDownLocation());
                } else {
                    return consumed;
                }
            } else {
                // Example: dy = -40, children take -40, unUseDelta is 0, and the own list is not
                // scrolled.
                final int consumed = mRecyclerView.scrollVerticallyBy(dy,
                        mRecyclerView.getLastDownLocation());
                final int unUseDelta = dy - consumed;
                if (unUseDelta < 0) {
                    return consumed + selfScrollVerticallyBy(unUseDelta, recycler, state);
                } else {
                    return consumed;
                }
            }
        } else {
            return selfScrollVerticallyBy(dy, recycler, state);
        }
    }

    private int selfScrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The returned amount is what the superclass consumed for the possibly rewritten delta,
        // while callers subtract it from the original delta.
        return super.scrollVerticallyBy(
                mSelfScrollHooker != null ? mSelfScrollHooker.hookScrollVerticallyBy(dy, recycler,
                        state) : dy, recycler, state);
    }

    private int selfScrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollHorizontallyBy(
                mSelfScrollHooker != null ? mSelfScrollHooker.hookScrollHorizontallyBy(dx, recycler,
                        state) : dx, recycler, state);
    }

    public SelfScrollHooker getSelfScrollHooker() {
        return mSelfScrollHooker;
    }

    public void setSelfScrollHooker(SelfScrollHooker selfScrollHooker) {
        this.mSelfScrollHooker = selfScrollHooker;
    }

    public void setInterceptScrollListener(InterceptScrollListener listener) {
        this.mListener = listener;
    }
}
