/*
 * Shows adapter items in a single horizontally scrolling row, keeping only the children that
 * overlap the view and recycling the rest. Touches go from dispatchTouchEvent to a
 * GestureDetector: a drag adds to mNextX, a fling starts mScroller, and both end in requestLayout.
 * Each onLayout clamps mNextX to 0..mMaxX, takes dx as mCurrentX minus mNextX, drops children
 * pushed off either edge, adds new ones from the adapter at both ends, lays the row out from
 * mDisplayOffset, and stores mNextX as mCurrentX. mLeftViewIndex and mRightViewIndex bracket the
 * adapter positions on screen, so child i shows position mLeftViewIndex + 1 + i.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

    public boolean mAlwaysOverrideTouch = true;
    protected ListAdapter mAdapter;
    /**
     * Scroll position, in pixels, that the current child layout reflects; onLayout moves it to
     * mNextX at the end of each pass.
     */
    protected int mCurrentX;
    /**
     * Scroll position the next layout pass moves to; raised by drags and taken from mScroller
     * during a fling or scrollTo.
     */
    protected int mNextX;
    protected Scroller mScroller;
    private Context mContext;
    @Nullable
    private GestureDetector mGesture;
    AdapterView.OnItemClickListener mOnItemClicked;
    AdapterView.OnItemLongClickListener mOnItemLongClicked;
    AdapterView.OnItemSelectedListener mOnItemSelected;

    /**
     * Adapter position just left of the first child; fillListLeft stops once it drops below 0.
     */
    int mLeftViewIndex = -1;
    /**
     * Adapter position just right of the last child, which is the next one fillListRight would
     * add.
     */
    private int mRightViewIndex = 0;
    /**
     * Upper bound for mNextX; set when the last adapter item is added, as that item's right edge
     * in scroll coordinates minus the view width, and never below 0.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge, in view coordinates, of the first child; positionItems lays the row out from
     * here.
     */
    private int mDisplayOffset = 0;

    /**
     * Children removed off-screen, handed back to the adapter as convertView when new children are
     * added.
     */
    @NonNull
    private Queue<View> mRemovedViewQueue = new LinkedList<View>();
    /**
     * Set by the data observer so the next onLayout rebuilds all children; read and written under
     * the view's monitor.
     */
    boolean mDataChanged = false;

    private int SCREEN_WIDTH;
    private static final int VISIABLE_ITEM_COUNT = 3;

    /**
     * Default child width when a view from the adapter has no layout params: the screen width
     * split by VISIABLE_ITEM_COUNT, e.g. 1080 / 3 = 360.
     */
    private int ITEM_WIDTH;

    /**
     * Upper limit of positions setSelection accepts, and the base initView starts from.
     */
    public static final int MAX_ITEM_COUNT = 120000;

    /**
     * Adapter position marked as selected whenever its view is added by the fill loops; -1 when
     * none.
     */
    int mSelectedItemIndex = -1;


    /**
     * onChanged only flags the change and leaves the rebuild to onLayout; onInvalidated resets
     * scroll state and children at once.
     */
    @NonNull
    private DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }

    };

    /**
     * Turns gestures into scroll changes and item callbacks; hit tests use screen coordinates, so
     * they hold wherever the view sits in the window.
     */
    @NonNull
    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        // Compares the raw (screen) touch point with the child's on-screen bounds.
        private boolean isInsideView(@NonNull MotionEvent paramMotionEvent,
                                     @NonNull View paramView) {
            Rect localRect = new Rect();
            int[] arrayOfInt = new int[2];
            paramView.getLocationOnScreen(arrayOfInt);
            int i = arrayOfInt[0];
            localRect.set(i, arrayOfInt[1], i + paramView.getWidth(),
                    arrayOfInt[1] + paramView.getHeight());
            return localRect.contains((int) paramMotionEvent.getRawX(),
                    (int) paramMotionEvent.getRawY());
        }

        public boolean onDown(MotionEvent paramMotionEvent) {
            return HorizontalListView.this.onDown(paramMotionEvent);
        }

        public boolean onFling(MotionEvent paramMotionEvent1,
                               MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
            return HorizontalListView.this.onFling(paramMotionEvent1, paramMotionEvent2,
                    paramFloat1, paramFloat2);
        }

        // Calls the long-click listener for the first child under the finger, with position
        // mLeftViewIndex + 1 + child index; nothing happens if no child is hit.
        public void onLongPress(@NonNull MotionEvent paramMotionEvent) {
            for (int i = 0; ; i++) {
                if (i >= HorizontalListView.this.getChildCount())
                    return;
                View localView = HorizontalListView.this.getChildAt(i);
                if (isInsideView(paramMotionEvent, localView)) {
                    if (mOnItemLongClicked != null) {
                        mOnItemLongClicked.onItemLongClick(HorizontalListView.this,
                                localView, i + 1 + HorizontalListView.this.mLeftViewIndex,
                                HorizontalListView.this.mAdapter
                                        .getItemId(i + 1 + HorizontalListView.this.mLeftViewIndex));
                    }
                    return;
                }
            }
        }

        // distanceX is positive when the finger moves left, so mNextX grows and the next layout
        // shifts the content left; clamping to the range is left to onLayout.
        public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,
                                float paramFloat1, float paramFloat2) {
            synchronized (HorizontalListView.this) {
                HorizontalListView localHorizontalListView = HorizontalListView.this;
                localHorizontalListView.mNextX += (int) paramFloat1;
            }
            requestLayout();
            return true;
        }

        // Clears selection on every child and records the position of any child under the tap in
        // mSelectedItemIndex; that child is marked selected only when a click listener is set.
        // Returns true whether or not a child was hit.
        public boolean onSingleTapConfirmed(@NonNull MotionEvent paramMotionEvent) {
            for (int i = 0; ; i++) {
                if (i >= getChildCount())
                    return true;
                View localView = getChildAt(i);
                localView.setSelected(false);
                if (isInsideView(paramMotionEvent, localView)) {
                    int j = i + 1 + mLeftViewIndex;
                    mSelectedItemIndex = j;
                    if (mOnItemClicked != null) {
                        localView.setSelected(true);
                        mOnItemClicked.onItemClick(HorizontalListView.this, localView, j, mAdapter.getItemId(j));
                    }
                    if (mOnItemSelected != null)
                        mOnItemSelected.onItemSelected(HorizontalListView.this, localView, j, mAdapter.getItemId(j));
                }
            }
        }
    };

    public HorizontalListView(@NonNull Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.mContext = paramContext;
        this.SCREEN_WIDTH = getScreenWidth(paramContext);
        initView();
    }

    /**
     * Adds with addViewInLayout so no new layout request is made from inside onLayout. Children
     * without params get ITEM_WIDTH wide and parent-high (-1 is MATCH_PARENT), then are measured
     * with this view's size as the upper bound so getMeasuredWidth is ready for the fill loops.
     */
    private void addAndMeasureChild(@NonNull View paramView, int paramInt) {
        ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
        if (localLayoutParams == null)
            localLayoutParams = new ViewGroup.LayoutParams(ITEM_WIDTH, -1);
        addViewInLayout(paramView, paramInt, localLayoutParams, true);
        paramView.requestLayout();
        paramView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    /**
     * Fills the right end first, from the last child's right edge, then the left end, from the
     * first child's left edge; with no children both start at 0.
     */
    private void fillList(int paramInt) {
        int j = 0;
        View localView = getChildAt(-1 + getChildCount());
        if (localView != null)
            j = localView.getRight();
        fillListRight(j, paramInt);
        int i = 0;
        localView = getChildAt(0);
        if (localView != null)
            i = localView.getLeft();
        fillListLeft(i, paramInt);
    }

    private void fillListLeft(int paramInt1, int paramInt2) {
        while (true) {
            // Keeps prepending while the left edge shifted by dx is still inside the view and
            // lower positions remain. Example: left edge 0 and dx 200 give 200 > 0, so one more
            // item is added.
            if ((paramInt1 + paramInt2 <= 0) || (mLeftViewIndex < 0))
                return;
            View localView = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            if (mLeftViewIndex == mSelectedItemIndex) {
                localView.setSelected(true);
            } else {
                localView.setSelected(false);
            }
            addAndMeasureChild(localView, 0);
            paramInt1 -= localView.getMeasuredWidth();
            mLeftViewIndex = (-1 + mLeftViewIndex);
            // Moving mDisplayOffset left by the new child's width keeps the existing children in
            // place when positionItems lays the row out again.
            this.mDisplayOffset -= localView.getMeasuredWidth();
        }
    }

    private void fillListRight(int paramInt1, int paramInt2) {
        while (true) {
            // Keeps appending while the right edge shifted by dx is short of the view width and
            // positions remain.
            if ((paramInt1 + paramInt2 >= getWidth()) || (mRightViewIndex >= mAdapter.getCount()))
                return;
            View localView = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            if (mRightViewIndex == mSelectedItemIndex) {
                localView.setSelected(true);
            } else {
                localView.setSelected(false);
            }
            addAndMeasureChild(localView, -1);
            paramInt1 += localView.getMeasuredWidth();
            // Example: width 1080, mCurrentX 0 and the last item ending at 1500 give mMaxX = 1500
            // + 0 - 1080 = 420, the scroll at which that item's right edge meets the view's right
            // edge.
            if (mRightViewIndex == -1 + mAdapter.getCount())
                mMaxX = (paramInt1 + this.mCurrentX - getWidth());
            if (this.mMaxX < 0)
                this.mMaxX = 0;
            mRightViewIndex = (1 + mRightViewIndex);
        }
    }

    private int getScreenWidth(@NonNull Context paramContext) {
        WindowManager localWindowManager = (WindowManager) paramContext.getSystemService("window");
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics.widthPixels;
    }

    /**
     * Puts the scroll state at its start: with a 1080-pixel screen, ITEM_WIDTH is 360,
     * mRightViewIndex 119997, mLeftViewIndex 119996, and mCurrentX, mNextX and mMaxX all 360 ×
     * 119997 = 43198920. Children are not touched here; callers remove them.
     */
    private synchronized void initView() {
        ITEM_WIDTH = SCREEN_WIDTH / VISIABLE_ITEM_COUNT;
        // start near the end of the virtual item range
        this.mRightViewIndex = MAX_ITEM_COUNT - VISIABLE_ITEM_COUNT;
        this.mLeftViewIndex = mRightViewIndex - 1;
        mDisplayOffset = 0;
        mCurrentX = ITEM_WIDTH * mRightViewIndex;
        mNextX = mCurrentX;
        mMaxX = ITEM_WIDTH * mRightViewIndex;
        this.mScroller = new Scroller(getContext());
        this.mGesture = new GestureDetector(getContext(), this.mOnGesture);
    }

    /**
     * Applies dx to mDisplayOffset and lays children left to right from there at their measured
     * sizes; each next child starts after the previous width plus that child's right padding. Does
     * nothing with no children.
     */
    private void positionItems(int paramInt) {
        if (getChildCount() > 0) {
            this.mDisplayOffset = (paramInt + this.mDisplayOffset);
            int i = this.mDisplayOffset;
            for (int j = 0; ; j++) {
                if (j >= getChildCount())
                    return;
                View localView = getChildAt(j);
                int k = localView.getMeasuredWidth();
                localView.layout(i, 0, i + k, localView.getMeasuredHeight());
                i += k + localView.getPaddingRight();
            }
        }
    }

    /**
     * Drops children that would lie wholly outside the view after shifting by dx. A child dropped
     * on the left adds its width to mDisplayOffset, since the next child now comes first; each
     * removal moves the matching index inward by one.
     */
    private void removeNonVisibleItems(int paramInt) {
        View localView = getChildAt(0);
        while ((localView != null) && (localView.getRight() + paramInt <= 0)) {
            this.mDisplayOffset += localView.getMeasuredWidth();
            this.mRemovedViewQueue.offer(localView);
            removeViewInLayout(localView);
            this.mLeftViewIndex = (1 + this.mLeftViewIndex);
            localView = getChildAt(0);
        }
        localView = getChildAt(-1 + getChildCount());
        while ((localView != null) && (localView.getLeft() + paramInt >= getWidth())) {
            this.mRemovedViewQueue.offer(localView);
            removeViewInLayout(localView);
            this.mRightViewIndex = (-1 + this.mRightViewIndex);
            localView = getChildAt(-1 + getChildCount());
        }
    }

    /**
     * Back to the start state with no children; used when the adapter is set or invalidated.
     */
    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * The detector sees every event, even ones a child consumed, and either side handling it
     * counts as handled.
     */
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        boolean bool = super.dispatchTouchEvent(paramMotionEvent);
        return bool | mGesture.onTouchEvent(paramMotionEvent);
    }

    @Nullable
    public View getSelectedView() {
        return null;
    }

    /**
     * Stops a fling in progress when a finger goes down, so the row stays where it is touched.
     */
    protected boolean onDown(MotionEvent paramMotionEvent) {
        this.mScroller.forceFinished(true);
        return true;
    }

    /**
     * Velocity is negated because the scroll position grows as content moves left; the Scroller
     * keeps x within 0..mMaxX.
     */
    protected boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2,
                              float paramFloat1, float paramFloat2) {
        synchronized (HorizontalListView.this) {
            this.mScroller.fling(this.mNextX, 0, (int) -paramFloat1, 0, 0, this.mMaxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected synchronized void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
                                         int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        if (this.mAdapter == null) {
            return;
        }
        // Rebuild after a data change: initView resets the indices and mCurrentX, so the old
        // mCurrentX is kept as the target and dx below becomes the distance between the two.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            initView();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // During a fling or scrollTo, the Scroller's current x becomes the target.
        if (this.mScroller.computeScrollOffset()) {
            this.mNextX = this.mScroller.getCurrX();
        }
        // Clamps the target to 0..mMaxX and stops any animation at either end.
        if (this.mNextX <= 0) {
            this.mNextX = 0;
            this.mScroller.forceFinished(true);
        }

        if (this.mNextX >= this.mMaxX) {
            this.mNextX = mMaxX;
            this.mScroller.forceFinished(true);
        }
        // Order matters: removal and filling use dx before positionItems applies it, and mCurrentX
        // changes only afterwards. Example: mCurrentX 1000 and mNextX 1100 give dx -100, moving
        // all content 100 pixels left.
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;

        // While the Scroller still runs, another layout is queued for the next frame, which keeps
        // the animation going.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Animates from the current target to paramInt over the Scroller's default duration, driven by
     * the onLayout loop.
     */
    public synchronized void scrollTo(int paramInt) {
        this.mScroller.startScroll(this.mNextX, 0, paramInt - this.mNextX, 0);
        requestLayout();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener paramOnItemClickListener) {
        this.mOnItemClicked = paramOnItemClickListener;
    }

    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener paramOnItemLongClickListener) {
        this.mOnItemLongClicked = paramOnItemLongClickListener;
    }

    public void setOnItemSelectedListener(
            AdapterView.OnItemSelectedListener paramOnItemSelectedListener) {
        this.mOnItemSelected = paramOnItemSelectedListener;
    }

    /**
     * Accepts 0..MAX_ITEM_COUNT-1 rather than the adapter count. Records the selection and builds
     * a view for that position to pass to the click and selected listeners; that view is not added
     * to the row, and the row does not scroll.
     */
    public void setSelection(int paramInt) {
        if (paramInt < 0 || paramInt >= MAX_ITEM_COUNT) {
            return;
        }
        mSelectedItemIndex = paramInt;
        View localView = mAdapter.getView(paramInt, mRemovedViewQueue.poll(), this);
        localView.setSelected(true);
        if (mOnItemClicked != null)
            mOnItemClicked.onItemClick(this, localView, paramInt,
                    this.mAdapter.getItemId(paramInt));
        if (this.mOnItemSelected != null)
            this.mOnItemSelected.onItemSelected(this, localView, paramInt,
                    this.mAdapter.getItemId(paramInt));
    }

    public ListAdapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * Moves the data observer from the old adapter to the new one, then resets scroll state and
     * children.
     */
    @Override
    public void setAdapter(ListAdapter paramListAdapter) {
        if (this.mAdapter != null)
            this.mAdapter.unregisterDataSetObserver(this.mDataObserver);
        this.mAdapter = paramListAdapter;
        this.mAdapter.registerDataSetObserver(this.mDataObserver);
        reset();
    }
}
