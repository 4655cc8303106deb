/*
 * Shows BannerItem pages in a ViewPager whose adapter reads mEntries, and turns them with a
 * Runnable posted to a main-thread Handler. setEntries replaces the list and restarts the timer,
 * attaching starts it, and detaching stops it, so only an attached banner with two or more pages
 * turns.
 */
package com.milavan.station.widgets.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milavan.station.widgets.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banner pages that turns to the next page every few seconds while it has more than
 * one; a tap on a page reports the page and its index.
 */
public class BannerView extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(BannerItem entry, int index);
    }

    private static final long TURN_INTERVAL_MS = 4000L;

    private final List<BannerItem> mEntries = new ArrayList<>();
    private OnPageClickListener mOnPageClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each turn, so a single post starts a continuing chain. The modulo wraps
     * from the last page to the first: with 3 entries, page 2 goes to 0. With one page or none,
     * the chain stops.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mEntries.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mEntries.size(), true);
                mHandler.postDelayed(this, TURN_INTERVAL_MS);
            }
        }
    };

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final BannerItem entry = mEntries.get(position);
            View view = entry.createView(container);
            // The entry and position are captured when the page is built; every page is rebuilt
            // after setEntries, so they always match the current list.
            view.setOnClickListener(v -> {
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onPageClick(entry, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every page stale, so notifyDataSetChanged rebuilds them all instead of keeping
            // views of entries that were replaced.
            return POSITION_NONE;
        }
    };

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    public void setEntries(List<? extends BannerItem> entries) {
        // Pending turns are cancelled first, so replacing the list never leaves two chains
        // running.
        mHandler.removeCallbacks(mTurn);
        mEntries.clear();
        if (entries != null) {
            mEntries.addAll(entries);
        }
        mAdapter.notifyDataSetChanged();
        // When the view is not yet attached, onAttachedToWindow starts the turning instead.
        if (mEntries.size() > 1 && isAttachedToWindow()) {
            mHandler.postDelayed(mTurn, TURN_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first in case setEntries already posted a turn, so attaching never doubles the
        // timer.
        mHandler.removeCallbacks(mTurn);
        if (mEntries.size() > 1) {
            mHandler.postDelayed(mTurn, TURN_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turning once the view is off the window, so the Handler no longer posts to it.
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
