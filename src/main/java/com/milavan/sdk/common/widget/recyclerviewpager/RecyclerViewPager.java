/*
 * Snaps scrolling to one child at a time through a PagerSnapHelper. Each time scrolling comes to
 * rest, it looks up the snapped child's position and compares it with the last known one.
 * Listeners hear the old and new positions only when they differ. mCurrentPosition starts at
 * NO_POSITION, so the first settle reports NO_POSITION as the old position.
 */
package com.milavan.sdk.common.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that settles on one item at a time, like a pager, and tells its listeners when
 * the settled item changes.
 */
public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();
    private int mCurrentPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.remove(listener);
    }

    /** Position of the item the pager has settled on, or NO_POSITION before any layout. */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return NO_POSITION;
        }
        // The snap view is the child nearest the snap point. Its adapter position can still be
        // NO_POSITION while the adapter is changing, and that case is ignored when scrolling
        // settles.
        View snapView = mSnapHelper.findSnapView(layoutManager);
        return snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int newPosition = getCurrentPosition();
            if (newPosition != NO_POSITION && newPosition != mCurrentPosition) {
                int oldPosition = mCurrentPosition;
                mCurrentPosition = newPosition;
                // Iterates over a copy so a listener can add or remove listeners while being
                // notified.
                for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
                    listener.OnPageChanged(oldPosition, newPosition);
                }
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Records the target position before jumping, so a later settle on this position reports
        // no change.
        mCurrentPosition = position;
        super.scrollToPosition(position);
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
