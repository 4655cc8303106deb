package com.milavan.wireless.uikit.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Base of the banners: a pager of pages that can turn by itself. A subclass that pads its pages
 * with a copy of the last one in front and of the first one at the end sets needToReset; landing
 * on a copy then jumps to the page it copies, so paging wraps around. With a ratio above 0 the
 * height is width * ratio.
 */
public class Banner extends FrameLayout {

    public static final int DEFAULT_AUTO_SCROLL_INTERVAL = 3000;

    protected ViewPager mViewPager;
    protected boolean needToReset = false;

    private float mRatio = 0.0f;
    private boolean mAutoScroll = false;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (mAutoScroll && adapter != null && adapter.getCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            scheduleScroll();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = mViewPager.getAdapter();
                if (state != ViewPager.SCROLL_STATE_IDLE || !needToReset || adapter == null || adapter.getCount() < 3) {
                    return;
                }
                int count = adapter.getCount();
                int current = mViewPager.getCurrentItem();
                if (current == 0) {
                    mViewPager.setCurrentItem(count - 2, false);
                } else if (current == count - 1) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    /**
     * @param ratio height / width; 0 leaves the height to the layout
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    /**
     * Turns to the next page every DEFAULT_AUTO_SCROLL_INTERVAL ms while shown.
     */
    public void setAutoScroll(boolean autoScroll) {
        mAutoScroll = autoScroll;
        scheduleScroll();
    }

    private void scheduleScroll() {
        removeCallbacks(mScrollTask);
        if (mAutoScroll && isAttachedToWindow()) {
            postDelayed(mScrollTask, DEFAULT_AUTO_SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
