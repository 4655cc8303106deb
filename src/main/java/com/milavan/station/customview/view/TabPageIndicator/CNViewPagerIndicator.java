/*
 * A horizontal row of equal-weight tab TextViews, with the weight sum set to the visible tab count
 * so each tab is width/count wide. dispatchDraw paints the underline from mSelected plus mOffset.
 * The pager's onPageScrolled updates these continuously, while highlight resets the offset and
 * recolours the titles. setTabItemTitles and setViewPager both rebind the tab clicks, so they work
 * in either order.
 */
package com.milavan.station.customview.view.TabPageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Row of tab titles bound to a ViewPager. Tapping a tab (TabClickListener) moves the pager; the
 * pager's page changes move the underline and highlight, and are passed on to the
 * PageChangeListener set by the screen.
 */
public class CNViewPagerIndicator extends LinearLayout {

    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#FF6600");

    /**
     * Set by setViewPager; null before that call.
     */
    ViewPager mViewPager;
    private PageChangeListener mPageChangeListener;
    /**
     * Never below 1, because setVisibleTabCount clamps it, so the width division in dispatchDraw
     * is never by zero.
     */
    private int mVisibleTabCount = 1;
    private int mSelected;
    private float mOffset;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CNViewPagerIndicator(Context context) {
        this(context, null);
    }

    public CNViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clears the skip-draw flag so this layout goes through its full draw pass.
        setWillNotDraw(false);
        mLinePaint.setColor(COLOR_SELECTED);
    }

    public void setVisibleTabCount(int count) {
        // Example: a count of 0 or less becomes 1.
        mVisibleTabCount = Math.max(1, count);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(title);
            tab.setTextColor(COLOR_NORMAL);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            addView(tab, lp);
        }
        // Each tab gets width/mVisibleTabCount; for example, 4 visible tabs in a 480 px row gives
        // 120 px per tab.
        setWeightSum(mVisibleTabCount);
        bindTabClicks();
        // Applies the current selection to the newly built tabs.
        highlight(mSelected);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                // During a swipe, pos is the left page and positionOffset the fraction toward the
                // next one. For example, pos 1 with offset 0.5 draws the line halfway between tabs
                // 1 and 2.
                mSelected = pos;
                mOffset = positionOffset;
                invalidate();
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(pos, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                highlight(pos);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // highlight is called directly so the start tab is coloured even if the pager is already
        // on that item and reports no selection.
        viewPager.setCurrentItem(position);
        highlight(position);
        bindTabClicks();
    }

    private void bindTabClicks() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each listener gets this indicator and its tab index.
            getChildAt(i).setOnClickListener(new TabClickListener(this, i));
        }
    }

    private void highlight(int position) {
        mSelected = position;
        mOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Skips drawing before layout or when there are no tabs.
        if (getChildCount() == 0 || getWidth() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) mVisibleTabCount;
        // Example: width 480 with 4 visible tabs gives tabWidth 120; mSelected 1 and mOffset 0.5
        // give left 180 and right 300. The line is 3dp high at the bottom edge.
        float left = (mSelected + mOffset) * tabWidth;
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), mLinePaint);
    }
}
