/*
 * Extends a nested-scroll RecyclerView with a pull-to-refresh header, and forwards header, footer,
 * container and delegate-adapter calls to a CustomMainRecyclerAdapter when that is the attached
 * adapter. The first header added is wrapped in a FrameLayout together with a loading view. Touch
 * moves at the top of the list push that loading view down by half the finger travel, and on
 * release the pulled distance decides between collapsing and starting a refresh. A refresh runs
 * the loading view, notifies OnRefreshListener and OnPullRefreshOperation, and may send a local
 * broadcast. stopRefresh either collapses at once or flags RefreshTaskState so that
 * onLoadingAppeared or onScrollStateChanged collapses later through CollapseAnimator.
 * addHeaderView must run before setLoadingView, because the latter uses the container the former
 * creates.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.load.AbsLoadingView;
import com.alipay.mobile.antui.load.AntLoadingView;
import com.alipay.mobile.antui.ptcontainer.recycle.widget.NestedScrollRecyclerView;
import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomMainRecyclerView extends NestedScrollRecyclerView implements AbsLoadingView.LoadingListener{
    //当前高度
    private int mHeightSum = 0;
    /**
     * Y where the first pointer's drag started, or -1 when none is recorded; each move measures
     * from here, so resetTouchState must clear it between gestures.
     */
    private float mFirstMotionY = -1;
    /**
     * Start Y of the second pointer during a two-finger drag, or -1 when there is none.
     */
    private float mSecondMotionY = -1;
    /**
     * Pulled distance in pixels that a release must reach to start a refresh; read from resources
     * when the loading container is first created, so it stays 0 until addHeaderView runs.
     */
    private int mRefreshDistance;
    /**
     * Upper bound on the drag height applied through setLoadingViewHeight during a move.
     */
    private int mMaxPullDistance;
    /**
     * Holds the loading view at child index 0 and the first header (mAnchorView) after it; its
     * height minus the anchor's height is used as the current pulled distance.
     */
    private FrameLayout mHeaderLoadingContainer;
    private AbsLoadingView mHeaderLoadingView;
    /**
     * True from a qualifying release or autoStartRefresh until the collapse finishes; while set,
     * touch events go straight to the RecyclerView and the anchor layout listener shifts the
     * loading view up.
     */
    private boolean   mInRefreshing;
    private boolean   mRefreshEnable = true;
    /**
     * Set by setEnableBroadcastRefreshAction; gates the local broadcast sent when a refresh
     * starts.
     */
    private boolean   mNeedNotfiyRefresh;
    /**
     * Set on ACTION_DOWN so later moves of the same gesture are still handled after the list has
     * left its top.
     */
    private boolean isTouching;
    /**
     * True while a collapse animation that began during a refresh is running; it makes animation
     * updates skip onPullOver.
     */
    private boolean isCollapse;
    private CollapseAnimator mCollapseLoadingAnimation;

    private OnRefreshListener mRefreshListener;
    private RefreshTaskState  mRefreshTaskState;
    public OnPullRefreshOperation mOnRefreshOperation;
    /**
     * Marks that the current collapse ends a real refresh, so CollapseAnimator calls onRefreshEnd
     * only then; cleared by releases that do not refresh and by onPause.
     */
    private boolean mRefreshOperationValid;
    /**
     * The first header added, wrapped in mHeaderLoadingContainer; its height is the container's
     * resting height.
     */
    private View mAnchorView;

    public interface OnRecyclerViewLayoutChangedListener {
        void onLayoutChanged(int left, int top, int right, int bottom);
    }

    public interface OnRecyclerViewConfigurationChanged {
        void onConfigurationChanged(Configuration newConfig);
    }

    /**
     * Touch observers receive every event before pull handling runs; their return value is
     * ignored.
     */
    public interface OnRecyclerViewTouchEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * Each list is created by its add method on first use and stays null until then.
     */
    private List<OnRecyclerViewLayoutChangedListener> mOnRecycleViewLayoutListeners;
    private List<OnRecyclerViewTouchEventListener> mOnRecyclerViewTouchEventListeners;
    private List<OnRecyclerViewConfigurationChanged> mOnRecycleViewConfigurationChangedListeners;
    
    public CustomMainRecyclerView(Context context)
    {
        this(context, null);
    }
    
    public CustomMainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMainRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Main-looper handler; stopRefresh and autoStartRefresh post through it, so they can be
        // called from any thread and still update views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Gives the adapter a back reference to this view.
        if (adapter instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)adapter).setRecycleView(this);
        }
        try {
            // 1 equals RecyclerView.TOUCH_SLOP_PAGING, so scrolling uses the paging touch slop
            // instead of the default one.
            int touchSlop = 1;
            this.setScrollingTouchSlop(touchSlop);
        } catch (Exception e) {
            AuiLogger.debug("[AU]ScrollRecycle", "setAdapter: " + e.getMessage());
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mOnRecycleViewConfigurationChangedListeners != null) {
            int cnt = 0;

            // The size is read on every pass, so listeners added during dispatch are also called;
            // null entries are skipped.
            while(mOnRecycleViewConfigurationChangedListeners != null && cnt < mOnRecycleViewConfigurationChangedListeners.size()) {
                OnRecyclerViewConfigurationChanged listener = (OnRecyclerViewConfigurationChanged)mOnRecycleViewConfigurationChangedListeners.get(cnt);
                if(listener != null) {
                    listener.onConfigurationChanged(newConfig);
                }

                ++cnt;
            }
        }

    }

    /**
     * When false, onTouchEvent skips all pull handling and behaves like a plain RecyclerView.
     */
    public void setRefreshEnable(boolean refreshEnable) {
        mRefreshEnable = refreshEnable;
    }

    public View getLoadingContainerView() {
        return mHeaderLoadingContainer;
    }

    /**
     * Only a header added while the adapter has no headers becomes the anchor. It goes into the
     * lazily created loading container, and that container is registered as the header in its
     * place. Later headers go to the adapter directly. If the adapter is not a
     * CustomMainRecyclerAdapter, only the container and the two distances are set up.
     */
    public void addHeaderView(View headerView) {
        RecyclerView.Adapter recyclerAdapter = getAdapter();
        if(mHeaderLoadingContainer == null) {
            mHeaderLoadingContainer = new FrameLayout(this.getContext());
            mHeaderLoadingContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            mMaxPullDistance = this.getResources().getDimensionPixelSize(R.dimen.home_pull_refresh_max_distance);
            mRefreshDistance = this.getResources().getDimensionPixelSize(R.dimen.home_pull_refresh_refresh_distance);
        }

        if(recyclerAdapter instanceof CustomMainRecyclerAdapter) {
            CustomMainRecyclerAdapter adapter = (CustomMainRecyclerAdapter) recyclerAdapter;
            if(adapter.getHeaderCount() == 0) {
                mAnchorView = headerView;
                mAnchorView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (mHeaderLoadingView != null && mHeaderLoadingView.getLayoutParams() != null) {
                            int marginTop;
                            // At rest the loading view has no top margin. During a refresh it is
                            // moved up by the anchor's full height (top minus bottom) plus its own
                            // height. For example, an anchor spanning 0 to 200 and a loading view
                            // of 60 give a margin of -260.
                            if (!mInRefreshing) {
                                ((FrameLayout.LayoutParams) mHeaderLoadingView.getLayoutParams()).topMargin = 0;
                            } else {
                                // getRawHeight may report 0, in which case the measured height is
                                // used; setLoadingViewHeight uses the same fallback.
                                marginTop = mHeaderLoadingView.getRawHeight() == 0 ? mHeaderLoadingView.getHeight() : mHeaderLoadingView.getRawHeight();
                                ((FrameLayout.LayoutParams) mHeaderLoadingView.getLayoutParams()).topMargin = top - bottom - marginTop;
                            }

                            AuiLogger.debug("[AU]ScrollRecycle", "HeaderViewOnLayoutChange: mInRefreshing=" + mInRefreshing + ", top=" + top + ", bottom=" + bottom + ", oldTop=" + oldTop + ", oldBottom=" + oldBottom);
                        }

                        // Relays out the list so the changed header size and margin take effect.
                        requestLayout();
                    }
                });
                mHeaderLoadingContainer.addView(headerView, new FrameLayout.LayoutParams(-1, -2));
                adapter.addHeaderView(mHeaderLoadingContainer);
            } else {
                adapter.addHeaderView(headerView);
            }
        }

    }

    public View getHeaderView(int pos) {
        return this.getAdapter() instanceof CustomMainRecyclerAdapter ? ((CustomMainRecyclerAdapter)this.getAdapter()).getHeaderView(pos) : null;
    }

    public View getFooterView(int pos) {
        return this.getAdapter() instanceof CustomMainRecyclerAdapter ? ((CustomMainRecyclerAdapter)this.getAdapter()).getFooterView(pos) : null;
    }

    public void removeHeaderView(View headerView) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)getAdapter()).removeHeaderView(headerView);
        }
    }

    public void addFooterView(View footerView) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)getAdapter()).addFooterView(footerView);
        }

    }

    public void removeFooterView(View footerView) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)getAdapter()).removeFooterView(footerView);
        }

    }

    /**
     * Switches the adapter to container mode. The delegate adapter and all footers are dropped
     * before the container is added, and a CustomLayoutManager is installed unless one is already
     * set.
     */
    public void addContainerView(View container) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            CustomMainRecyclerAdapter adapter = (CustomMainRecyclerAdapter)getAdapter();
            adapter.setDelegateAdapter(null);
            adapter.removeAllFooters();
            adapter.addContainerView(container);
            if(!(getLayoutManager() instanceof CustomLayoutManager)) {
                this.setLayoutManager(new CustomLayoutManager(this.getContext()));
            }
        }

    }

    public void removeContainerView(View container) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)getAdapter()).removeContainerView(container);
        }

    }

    public void setContainerHeight(int containerHeight) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)getAdapter()).setContainerHeight(containerHeight);
        }

    }

    /**
     * Returns true when there is no layout manager. Otherwise it returns true only when at least
     * one child exists and the last visible position is the adapter's final item; for 20 items
     * that is position 19. Layout managers other than linear or staggered leave the position at 0,
     * so they count as bottom-visible only with exactly one item.
     */
    public boolean isBottomVisible() {
        LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null) {
            return true;
        } else {
            int lastPosition = 0;
            if(layoutManager instanceof LinearLayoutManager) {
                lastPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            } else if(layoutManager instanceof StaggeredGridLayoutManager) {
                // For a staggered grid the entry of the last span is used, not the largest entry
                // across spans.
                int[] childPosition = ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions((int[])null);
                if(childPosition != null && childPosition.length > 0) {
                    lastPosition = childPosition[childPosition.length - 1];
                }
            }

            int visibleChildCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            return visibleChildCount > 0 && lastPosition == totalItemCount - 1;
        }
    }

    /**
     * True when the list cannot scroll any further down.
     */
    public boolean isBottomTotalVisible() {
        return !this.canScrollVertically(1);
    }

    /**
     * Needs mHeaderLoadingContainer, which addHeaderView creates. A color of 0 leaves the
     * background unchanged. A new loading view replaces the existing one only when the container
     * holds more than one child and child 0 is a loading view. It is inserted at index 0, centered
     * horizontally, so the anchor header stays after it. antColor applies only to an
     * AntLoadingView.
     */
    public void setLoadingView(int color, String antColor, AbsLoadingView loadingView) {
        if(color != 0) {
            mHeaderLoadingContainer.setBackgroundColor(color);
        }

        if(loadingView != null) {
            if(mHeaderLoadingContainer.getChildCount() > 1 && mHeaderLoadingContainer.getChildAt(0) instanceof AbsLoadingView) {
                mHeaderLoadingContainer.removeViewAt(0);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mHeaderLoadingView = loadingView;
            mHeaderLoadingView.setAllViewsVisible();
            mHeaderLoadingContainer.addView(mHeaderLoadingView, 0, layoutParams);
        }

        if(antColor != null && mHeaderLoadingView instanceof AntLoadingView) {
            ((AntLoadingView)mHeaderLoadingView).setAntColor(antColor);
        }

        // Registers the container with the adapter as its loading view; isRefreshViewAdded asks
        // the adapter whether this has happened, and pull handling stays off until then.
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)getAdapter()).addLoadingView(mHeaderLoadingContainer);
        }

    }

    private boolean isRefreshViewAdded() {
        return getAdapter() instanceof CustomMainRecyclerAdapter ? ((CustomMainRecyclerAdapter)getAdapter()).isRefreshViewAdded() : false;
    }

    public AbsLoadingView getLoadingView() {
        return mHeaderLoadingView;
    }

    /**
     * Adapter position of the first visible item, counting headers. Returns -1 when there is no
     * linear or staggered layout manager or nothing is visible. For a staggered grid the first
     * span's entry is used.
     */
    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            int[] childPosition = ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(null);
            return childPosition != null && childPosition.length > 0 ? childPosition[0] : -1;
        } else {
            return -1;
        }
    }

    public int getHeaderCount() {
        return getAdapter() instanceof CustomMainRecyclerAdapter ? ((CustomMainRecyclerAdapter)getAdapter()).getHeaderCount() : 0;
    }

    /**
     * Positions past the header count are returned unchanged. Otherwise each earlier laid-out view
     * with zero height lowers the result by one. For example, with first visible 2, three headers,
     * and views at 0 and 1 both of zero height, the result is 0.
     */
    public int getRealFirstVisiblePosition() {
        int position = getFirstVisiblePosition();
        if(position > getHeaderCount()) {
            return position;
        } else {
            LayoutManager m = this.getLayoutManager();
            if(m != null) {
                for(int i = position - 1; i >= 0; --i) {
                    View v = m.findViewByPosition(i);
                    if(v != null && v.getHeight() == 0) {
                        --position;
                    }
                }
            }

            return position;
        }
    }

    /**
     * Pull handling starts only when this is true, that is, when the list cannot scroll any
     * further up.
     */
    public boolean isTopTotalVisible() {
        return !this.canScrollVertically(-1);
    }

    /**
     * Clears the drag bookkeeping: the height accumulated from lifted pointers and both start
     * positions.
     */
    private void resetTouchState() {
        mHeightSum = 0;
        mFirstMotionY = -1;
        mSecondMotionY = -1;
    }

    /**
     * Touch observers always see the event first. Pull handling applies only when refresh is
     * enabled, the loading container is registered with the adapter and no refresh is running.
     * Within that, it starts when the list cannot scroll up or a gesture is already being tracked.
     * The action codes are MotionEvent's masked actions: 0 down, 1 up, 2 move, 3 cancel, and 5 and
     * 6 for secondary pointer down and up.
     */
    public boolean onTouchEvent(MotionEvent event) {
        this.onTouchCallBack(event);
        if(mRefreshEnable && this.isRefreshViewAdded()) {
            if(mInRefreshing) {
                return super.onTouchEvent(event);
            } else if(isTouching || this.isTopTotalVisible()) {
                switch(event.getAction() & 255) {
                    case 0:
                        isTouching = true;
                        // The start Y is recorded only while the container's bottom is not above
                        // the list's top; otherwise the first move records it.
                        if(mHeaderLoadingContainer.getBottom() >= 0) {
                            this.mFirstMotionY = event.getY();
                        }
                        break;
                    case 1:
                        isTouching = false;
                        resetTouchState();
                        // resetTouchState runs before onTouchActionUp, which decides from the
                        // container's current height rather than from the touch values.
                        this.onTouchActionUp();
                        break;
                    case 2:
                        // While the header is being pulled the move is consumed, so the list
                        // itself does not scroll; small or upward drags fall through to normal
                        // scrolling.
                        if(this.onTouchActionMove(event)) {
                            return true;
                        }
                        return super.onTouchEvent(event);
                    case 3:
                        resetTouchState();
                        isTouching = false;
                        // A cancelled gesture resets the header at once, with no animation and no
                        // refresh callbacks.
                        this.collapseLoadingView();
                        break;
                    case 5:
                        this.onSecondaryPointerDown(event, event.getActionIndex());
                        break;
                    case 6:
                        this.onSecondaryPointerUp(event);
                }

                return super.onTouchEvent(event);
            } else {
                // Outside pull handling, a release still clears the tracking state so the next
                // gesture starts fresh.
                if((event.getAction() & 255) == 1) {
                    isTouching = false;
                    resetTouchState();
                }

                return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Decides from the pulled distance, which is the container height minus the anchor height. A
     * distance of zero means nothing was pulled, and the header resets instantly. A task state
     * that declines pull refresh, or a distance below mRefreshDistance, animates the header back.
     * Otherwise a refresh starts. For example, anchor 200, container 290 and mRefreshDistance 80
     * give 90, which starts a refresh. Requires mAnchorView, so a header must have been added
     * first.
     */
    private void onTouchActionUp() {
        if(mHeaderLoadingContainer.getHeight() == mAnchorView.getHeight()) {
            mInRefreshing = false;
            mRefreshOperationValid = false;
            this.collapseLoadingView();
        } else if(mRefreshTaskState != null && !mRefreshTaskState.needPullRefresh()) {
            mInRefreshing = false;
            mRefreshOperationValid = false;
            this.startCollapseLoadingViewAnimation();
        } else if(mHeaderLoadingContainer.getHeight() - mAnchorView.getHeight() < mRefreshDistance) {
            mInRefreshing = false;
            mRefreshOperationValid = false;
            this.startCollapseLoadingViewAnimation();
        } else {
            mInRefreshing = true;
            mRefreshOperationValid = true;
            if(mRefreshTaskState != null) {
                // Clears any leftover end flag, so an earlier stopRefresh cannot collapse the new
                // refresh as soon as its loading view appears.
                mRefreshTaskState.setRefreshTaskEnd(false);
            }

            this.animateLoadingView();
        }

    }

    /**
     * Layout observers are told only when the bounds actually changed.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed && this.mOnRecycleViewLayoutListeners != null) {
            Iterator<OnRecyclerViewLayoutChangedListener> iterator = this.mOnRecycleViewLayoutListeners.iterator();

            while(iterator.hasNext()) {
                OnRecyclerViewLayoutChangedListener listener = iterator.next();
                listener.onLayoutChanged(l, t, r, b);
            }
        }

    }

    /**
     * The height is recomputed on each move from mHeightSum plus half the travel since the
     * recorded start, so moves do not compound. One pointer moving from 100 to 300 adds 100. With
     * two pointers each contributes half its own travel, so both moving 40 adds 40. A total of 10
     * or less returns false and leaves the event to normal scrolling; larger totals are capped at
     * mMaxPullDistance and applied.
     */
    private boolean onTouchActionMove(MotionEvent event) {
        float offsetY;
        int heightSum = this.mHeightSum;
        int pointerCount = event.getPointerCount();
        if(pointerCount == 1) {
            // A move with no recorded down, such as when the container was above the top at
            // ACTION_DOWN, starts measuring from here.
            if (mFirstMotionY == -1) {
                mFirstMotionY = event.getY(0);
            }
            offsetY = event.getY(0) - mFirstMotionY;
            heightSum += (int)(offsetY / 2.0F);
        } else if(pointerCount >= 2) {
            if(mFirstMotionY == -1) {
                mFirstMotionY = event.getY(0);
            }
            if(mSecondMotionY == -1) {
                mSecondMotionY = event.getY(1);
            }
            offsetY = (event.getY(0) - mFirstMotionY) / 2.0F;
            float offsetY2 = (event.getY(1) - mSecondMotionY) / 2.0F;
            heightSum += (int)(offsetY + offsetY2);
        }

        if(heightSum <= 10) {
            return false;
        } else {
            int headerDragHeight = 0;
            if(heightSum >= mMaxPullDistance) {
                headerDragHeight = mMaxPullDistance;
            } else {
                headerDragHeight = heightSum;
            }

            this.setLoadingViewHeight(headerDragHeight, true, false);
            return true;
        }
    }

    /**
     * Places the loading view so its bottom sits at the anchor's height plus height, then damps
     * any margin past the anchor height by averaging it with that height. For example, raw height
     * 60, anchor 200 and height 100 give 240, which exceeds 200 and becomes 220. Does nothing
     * until the loading view, anchor and container all exist, or when isVisible is false.
     */
    private void setLoadingViewHeight(int height, boolean isVisible, boolean isAnim) {
        if(mHeaderLoadingView != null && mAnchorView != null && mHeaderLoadingContainer != null && isVisible) {
            int rawHeight = mHeaderLoadingView.getRawHeight() == 0 ? mHeaderLoadingView.getHeight() : mHeaderLoadingView.getRawHeight();
            if (!isAnim) {
                // onPullOver reports drag progress against the refresh distance; only calls with
                // isAnim false report it.
                mHeaderLoadingView.onPullOver(height, mRefreshDistance);
            }

            mHeaderLoadingView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mHeaderLoadingView.getLayoutParams();
            int anchorViewHeight = mAnchorView.getHeight();
            params.topMargin = -rawHeight + anchorViewHeight + height;
            if(params.topMargin > anchorViewHeight) {
                params.topMargin = (anchorViewHeight + params.topMargin) / 2;
            }

            mHeaderLoadingView.setLayoutParams(params);
			mHeaderLoadingView.requestLayout();
        }

    }

    /**
     * actionIndex 1 means the new finger is the second pointer, so its start is recorded. At index
     * 0 the new finger takes the first slot, and the old first start moves to the second slot.
     * Other indexes are ignored.
     */
    private void onSecondaryPointerDown(MotionEvent event, int actionIndex) {
        if(actionIndex == 1) {
            mSecondMotionY = event.getY(1);
        } else if(actionIndex == 0) {
            mSecondMotionY = mFirstMotionY;
            mFirstMotionY = event.getY(0);
        }

    }

    /**
     * Folds the lifted finger's halved travel into mHeightSum, so the pull does not jump back when
     * a pointer leaves. Lifting index 0 promotes the second start to the first slot; lifting index
     * 1 clears the second. A finger that moved 50 adds 25, with integer division after the cast
     * truncating toward zero.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        if(actionIndex == 0 || actionIndex == 1) {
            float firstY;
            if (actionIndex == 0) {
                firstY = this.mFirstMotionY;
                this.mFirstMotionY = this.mSecondMotionY;
            } else {
                firstY = this.mSecondMotionY;
                this.mSecondMotionY = -1.0F;
            }

            this.mHeightSum += (int)(event.getY(actionIndex) - firstY) / 2;
        }

    }

    /**
     * LoadingListener callback, registered in animateLoadingView. With no task state, the header
     * collapses as soon as the loading view appears. With one, it collapses only if stopRefresh
     * already flagged the task as ended; otherwise it waits for stopRefresh or
     * onScrollStateChanged. The listener is detached after collapsing, so later appearances do not
     * start another collapse.
     */
    public void onLoadingAppeared() {
        if(mHeaderLoadingView != null) {
            if(mRefreshTaskState == null) {
                this.startCollapseLoadingViewAnimation();
                mHeaderLoadingView.setLoadingListener(null);
            } else if(mRefreshTaskState.isRefreshTaskEnd()) {
                AuiLogger.debug("[AU]ScrollRecycle", "onLoadingAppeared: startCollapseAnimation");
                mRefreshTaskState.setRefreshTaskEnd(false);
                this.startCollapseLoadingViewAnimation();
                mHeaderLoadingView.setLoadingListener(null);
            }
        }

    }

    private void animateLoadingView() {
        this.animateLoadingView((String)null);
    }

    /**
     * Parks the loading view so its bottom is mRefreshDistance below the anchor's height, and
     * starts its animation with this view as listener. It then notifies OnRefreshListener with
     * refreshAction (null for a pull), OnPullRefreshOperation and the optional broadcast. Skips
     * everything if the container, loading view or anchor is missing.
     */
    private void animateLoadingView(String refreshAction) {
        if(mHeaderLoadingContainer != null && mHeaderLoadingView != null && mAnchorView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mHeaderLoadingView.getLayoutParams();
            params.topMargin = mAnchorView.getHeight() + mRefreshDistance - mHeaderLoadingView.getHeight();
            mHeaderLoadingView.setVisibility(View.VISIBLE);
            mHeaderLoadingView.setLayoutParams(params);
            mHeaderLoadingView.setLoadingListener(this);
            mHeaderLoadingView.startLoading();
            if(mRefreshListener != null) {
                mRefreshListener.onRefreshStart(refreshAction);
            }

            if(mOnRefreshOperation != null) {
                mOnRefreshOperation.playOnStartRefresh();
            }

            this.sendRefreshBroadcast();
        }

    }

    public void setEnableBroadcastRefreshAction(boolean enable) {
        mNeedNotfiyRefresh = enable;
    }

    /**
     * Sends a local-only broadcast with a fixed action so other components can react to a refresh
     * start; failures are logged and swallowed.
     */
    private void sendRefreshBroadcast() {
        if(mNeedNotfiyRefresh) {
            try {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getContext());
                broadcastManager.sendBroadcast(new Intent("au_AUPullRefreshView_refresh_action"));
            } catch (Exception e) {
                AuiLogger.error("[AU]ScrollRecycle", "SendRefreshBroadcast: " + e.getMessage());
            }
        }

    }

    /**
     * The animator is created once, and its start value is replaced before each start with the
     * current pulled distance. If the loading view is still loading, beforeCollapseAnimation lets
     * it finish its last step first. The distance is then read inside that callback, so it
     * reflects the header at that moment.
     */
    private void startCollapseLoadingViewAnimation() {
        if(mCollapseLoadingAnimation == null) {
            this.mCollapseLoadingAnimation = new CustomMainRecyclerView.CollapseAnimator();
            this.mCollapseLoadingAnimation.setIntValues(new int[]{this.mRefreshDistance, 0});
        }

        if(mHeaderLoadingContainer != null && mHeaderLoadingView != null && mAnchorView != null) {
            if(mHeaderLoadingView.isLoading) {
                mHeaderLoadingView.beforeCollapseAnimation(new AbsLoadingView.BeforeCollapseAnimationListener() {
                    public final void onLastActionFinished() {
                        mCollapseLoadingAnimation.setIntValues(new int[]{CustomMainRecyclerView.this.mHeaderLoadingContainer.getHeight() - CustomMainRecyclerView.this.mAnchorView.getHeight(), 0});
                        CustomMainRecyclerView.this.mHeaderLoadingView.finishLoading();
                        CustomMainRecyclerView.this.mCollapseLoadingAnimation.start();
                    }
                });
            } else {
                this.mCollapseLoadingAnimation.setIntValues(new int[]{this.mHeaderLoadingContainer.getHeight() - this.mAnchorView.getHeight(), 0});
                this.mHeaderLoadingView.finishLoading();
                this.mCollapseLoadingAnimation.start();
            }

            AuiLogger.debug("[AU]ScrollRecycle", "startCollapseLoadingViewAnimation():startAnimation...");
        }

    }

    /**
     * Immediate reset: stops loading, zeroes the margin, hides the view and sets the container
     * back to wrap content (-2). The requestLayout is posted, so it runs after the current
     * callback, such as an animation end or touch handling, has returned.
     */
    private void collapseLoadingView() {
        AuiLogger.debug("[AU]ScrollRecycle", "collapseLoadingView(): LoadingContainer is null?" + (mHeaderLoadingContainer != null) + ", LoadingView is null ?" + (mHeaderLoadingView != null));
        if(mHeaderLoadingContainer != null && mHeaderLoadingView != null) {
            mHeaderLoadingView.finishLoading();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mHeaderLoadingView.getLayoutParams();
            params.topMargin = 0;
            mHeaderLoadingView.setLayoutParams(params);
            mHeaderLoadingView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams containerHeight = mHeaderLoadingContainer.getLayoutParams();
            containerHeight.height = -2;
            mHeaderLoadingContainer.setLayoutParams(containerHeight);
        }

        CustomMainRecyclerView.this.post(new Runnable() {
            public final void run() {
                CustomMainRecyclerView.this.requestLayout();
            }
        });
    }

    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    /**
     * Handles a stopRefresh that was deferred because the loading view's first screen coordinate
     * was positive. When scrolling goes idle (state 0) with that coordinate still positive, the
     * header animates closed. Otherwise it resets at once and both listeners are told the refresh
     * ended. Both paths clear the task end flag.
     */
    public void onScrollStateChanged(final int state) {
        super.onScrollStateChanged(state);
        if(mInRefreshing && mHeaderLoadingView != null && mHeaderLoadingContainer != null && mRefreshTaskState != null && mRefreshTaskState.isRefreshTaskEnd()) {
            AuiLogger.debug("[AU]ScrollRecycle", "onScrollStateChanged: " + state + ", startCollapseLoading");
            int[] loadingRect = new int[]{0, 0};
            mHeaderLoadingView.getLocationOnScreen(loadingRect);
  
            AuiLogger.debug("[AU]ScrollRecycle", "onScrollStateChanged, loadingRect=(" + loadingRect[0] + ", " + loadingRect[1] + ")");
            if(state == 0 && loadingRect[0] > 0) {
                mRefreshTaskState.setRefreshTaskEnd(false);
                mHeaderLoadingView.setLoadingListener(null);
                this.startCollapseLoadingViewAnimation();
            } else {
                mInRefreshing = false;
                mHeaderLoadingView.setLoadingListener(null);
                mHeaderLoadingContainer.setAnimation(null);
                this.collapseLoadingView();
                if(mRefreshListener != null) {
                    mRefreshListener.onRefreshEnd();
                }

                if(mOnRefreshOperation != null) {
                    mOnRefreshOperation.playOnEndRefresh();
                }

                if(mRefreshTaskState != null) {
                    mRefreshTaskState.setRefreshTaskEnd(false);
                }
            }
        }

    }

    /**
     * Created in the constructor on the main looper.
     */
    private Handler mHandler;

    /**
     * Animates the pulled height from a start value to 0 over 100 ms, applying each value through
     * setLoadingViewHeight, then resets the header and reports the end. It also serves as a
     * Runnable that finishes the collapse if no end callback has arrived.
     */
    private class CollapseAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, Runnable {
        private boolean enabled = true;
        private boolean animationEnded = false;

        public CollapseAnimator() {
            this.setRepeatCount(0);
            this.setDuration(100L);
            this.setInterpolator(new AccelerateDecelerateInterpolator());
            this.addUpdateListener(this);
            this.addListener(this);
        }

        public void start() {
            this.animationEnded = false;
            super.start();
            // fallback in case onAnimationEnd is never delivered
            CustomMainRecyclerView.this.postDelayed(this, this.getDuration() + 5L);
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            int height = ((Integer)animation.getAnimatedValue()).intValue();
            // A collapse that started during a refresh passes isAnim true, so the loading view
            // receives no pull progress while closing.
            if(isCollapse) {
                CustomMainRecyclerView.this.setLoadingViewHeight(height, this.enabled, true);
            } else {
                CustomMainRecyclerView.this.setLoadingViewHeight(height, this.enabled, false);
            }

        }

        /**
         * isCollapse is taken from mInRefreshing here, before onAnimationEnd clears it.
         */
        public void onAnimationStart(Animator animation) {
            if(mInRefreshing) {
                isCollapse = true;
            }

        }

        /**
         * Runs from the animator or from the fallback run. onRefreshEnd is sent only for collapses
         * that end a real refresh, while playOnEndRefresh runs on every end.
         */
        public void onAnimationEnd(Animator animation) {
            animationEnded = true;
            isCollapse = false;
            AuiLogger.debug("[AU]ScrollRecycle", "startCollapseLoadingViewAnimation():onAnimationEnd()");
            mInRefreshing = false;
            CustomMainRecyclerView.this.collapseLoadingView();
            if(mRefreshOperationValid && mRefreshListener != null) {
                mRefreshListener.onRefreshEnd();
            }

            if(mOnRefreshOperation != null) {
                mOnRefreshOperation.playOnEndRefresh();
            }

        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }

        /**
         * Posted by start with a small margin past the duration. It does nothing if the animator
         * already ended; otherwise it ends the collapse by hand.
         */
        public void run() {
            if(!animationEnded) {
                AuiLogger.debug("[AU]ScrollRecycle", "startCollapseLoadingViewAnimation():animationEnd=" + animationEnded);
                this.onAnimationEnd(this);
            }
        }
    }

    /**
     * Does nothing unless a refresh is running. When the loading view's first screen coordinate is
     * 0 or less, the header resets at once and both listeners hear the end. Otherwise only the
     * task end flag is set, leaving the collapse to onLoadingAppeared or onScrollStateChanged.
     */
    private void stopRefreshRunUiThread() {
        if (mInRefreshing && mHeaderLoadingView != null && mHeaderLoadingContainer != null) {
            int[] loadingRect = new int[]{0, 0};
            mHeaderLoadingView.getLocationOnScreen(loadingRect);
            AuiLogger.debug("[AU]ScrollRecycle", "loadingRect=(" + loadingRect[0] + ", " + loadingRect[1] + ")");
            if (loadingRect[0] <= 0) {
                mInRefreshing = false;
                mHeaderLoadingView.setLoadingListener((AbsLoadingView.LoadingListener) null);
                collapseLoadingView();
                mHeaderLoadingContainer.setAnimation(null);
                if (mRefreshListener != null) {
                    mRefreshListener.onRefreshEnd();
                }

                if (mOnRefreshOperation != null) {
                    mOnRefreshOperation.playOnEndRefresh();
                }

                if (mRefreshTaskState != null) {
                    mRefreshTaskState.setRefreshTaskEnd(false);
                    return;
                }
            } else if (mRefreshTaskState != null) {
                mRefreshTaskState.setRefreshTaskEnd(true);
            }
        }
    }

    /**
     * May be called from any thread; the work is posted to the main looper, so it runs after
     * events already queued there.
     */
    public void stopRefresh() {
        if(mHandler != null){
            mHandler.post(new Runnable() {
                public final void run() {
                    stopRefreshRunUiThread();
                }
            });
        }
    }

    /**
     * Starts a refresh without a touch, passing a null action to onRefreshStart.
     */
    public void autoStartRefresh() {
        this.autoStartRefresh((String)null);
    }

    @Override
    public void onPause(){
        AuiLogger.debug("[AU]ScrollRecycle", "onResume()");
        if(mHeaderLoadingView != null && mHeaderLoadingContainer != null) {
            if(mInRefreshing) {
                mInRefreshing = false;
                mRefreshOperationValid = false;
                mHeaderLoadingView.setLoadingListener(null);
                collapseLoadingView();
                mHeaderLoadingContainer.setAnimation(null);
                if(mRefreshTaskState != null) {
                    mRefreshTaskState.setRefreshTaskEnd(false);
                }
            }
        }
    }

    @Override
    public void onResume(){
        AuiLogger.debug("[AU]ScrollRecycle", "onPause()");
    }

    /**
     * Ignored while a refresh runs, or until the header, loading view and container are set up and
     * registered. The height is first set to mRefreshDistance, which also reports pull progress,
     * and animateLoadingView then sets the final margin and callbacks.
     */
    private void autoStartRefreshPost(String refreshAction) {
        if(this.isRefreshViewAdded() && !mInRefreshing && mHeaderLoadingContainer != null && mHeaderLoadingView != null && mAnchorView != null) {
            mInRefreshing = true;
            mRefreshOperationValid = true;
            if(mRefreshTaskState != null) {
                mRefreshTaskState.setRefreshTaskEnd(false);
            }

            this.setLoadingViewHeight(mRefreshDistance, true, false);
            this.animateLoadingView(refreshAction);
        }

    }

    /**
     * Posted to the main looper; action is passed unchanged to OnRefreshListener.onRefreshStart.
     */
    public void autoStartRefresh(final String action) {
        if(mHandler != null){
            mHandler.post(new Runnable(){
                 public final void run(){
                     CustomMainRecyclerView.this.autoStartRefreshPost(action);
                 }
            });
        }
    }

    /**
     * Both may be null. Without a task state, every release past mRefreshDistance refreshes, and
     * the header collapses as soon as the loading view reports that it appeared.
     */
    public void setOnRefreshListener(OnRefreshListener listener, RefreshTaskState state) {
        mRefreshListener = listener;
        mRefreshTaskState = state;
    }

    /**
     * The list is created on first add; duplicates are kept and each copy is called.
     */
    public void addOnRecyclerViewConfigurationChangedListener(OnRecyclerViewConfigurationChanged listener) {
        if(mOnRecycleViewConfigurationChangedListeners == null) {
            mOnRecycleViewConfigurationChangedListeners = new ArrayList();
        }

        mOnRecycleViewConfigurationChangedListeners.add(listener);
    }

    public void addOnRecyclerViewLayoutChangedListener(OnRecyclerViewLayoutChangedListener listener) {
        if(mOnRecycleViewLayoutListeners == null) {
            mOnRecycleViewLayoutListeners = new ArrayList();
        }

        mOnRecycleViewLayoutListeners.add(listener);
    }

    public void addOnRecyclerViewTouchEventListener(OnRecyclerViewTouchEventListener listener) {
        if(mOnRecyclerViewTouchEventListeners == null) {
            mOnRecyclerViewTouchEventListeners = new ArrayList();
        }

        mOnRecyclerViewTouchEventListeners.add(listener);
    }

    /**
     * The size is re-read on each pass and null entries are skipped; results are ignored, so
     * observers cannot consume the event.
     */
    private void onTouchCallBack(MotionEvent event) {
        int cnt = 0;

        while(mOnRecyclerViewTouchEventListeners != null && cnt < mOnRecyclerViewTouchEventListeners.size()) {
            OnRecyclerViewTouchEventListener listener = (OnRecyclerViewTouchEventListener)mOnRecyclerViewTouchEventListeners.get(cnt);
            if(listener != null) {
                listener.onTouchEvent(event);
            }

            ++cnt;
        }

    }

    public void setOnItemStateChangeListener(CustomMainRecyclerAdapter.OnItemStateChangedListener listener) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)this.getAdapter()).setOnItemStateChangedListener(listener);
        }

    }

    public void setOnPullRefreshOperation(OnPullRefreshOperation operation) {
        mOnRefreshOperation = operation;
    }

    /**
     * Leaves container mode: all container views are removed before the delegate is set. Nothing
     * happens unless the adapter is a CustomMainRecyclerAdapter.
     */
    public void setDelegateAdapter(Adapter adapter, LayoutManager layoutManager) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            CustomMainRecyclerAdapter mainAdapter = (CustomMainRecyclerAdapter)this.getAdapter();
            mainAdapter.removeAllContainerView();
            mainAdapter.setDelegateAdapter(adapter);
        }

    }

    public void setDelegateAdapter(Adapter adapter) {
        this.setDelegateAdapter(adapter, (LayoutManager)null);
    }

    public void enableWrapViewHolder(boolean enable) {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            ((CustomMainRecyclerAdapter)this.getAdapter()).enableWrapViewHolder(enable);
        }

    }

    /**
     * Returns the last visible content position, relative to the headers, or -1. The raw position
     * is clamped to the item just before the footers. It is then walked back past zero-height
     * views and past views with no visible rect on screen. For example, with 30 items, 3 headers
     * and 2 footers, a raw 29 clamps to 27 and, if that view is visible and non-empty, returns 24.
     * A missing view or a result inside the headers gives -1.
     */
    public int getLastVisiblePosition() {
        LayoutManager layoutManager = this.getLayoutManager();
        int lastVisiblePosition = -1;
        if(layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager)layoutManager;
            // The buffer is sized to the span count so each span's last visible position is filled
            // in.
            int[] buffer = new int[staggeredManager.getSpanCount()];
            staggeredManager.findLastVisibleItemPositions(buffer);
            lastVisiblePosition = this.getTheBiggestNumber(buffer);
        }

        if(lastVisiblePosition < 0) {
            AuiLogger.debug("[AU]ScrollRecycle", "getLastVisiblePosition:1: -1");
            return lastVisiblePosition;
        } else {
            // A non-negative position implies a linear or staggered layout manager, so it is not
            // null here.
            int totalItemCount = layoutManager.getItemCount();
            int footerCount = this.getFooterCount();
            if(lastVisiblePosition >= totalItemCount - footerCount) {
                lastVisiblePosition = totalItemCount - this.getFooterCount() - 1;
            }

            View v = null;

            // skip zero-height items from the end
            while(true) {
                v = layoutManager.findViewByPosition(lastVisiblePosition);
                if(v == null) {
                    return -1;
                }

                // The pre-decrement runs only for zero-height views, stepping back until a
                // non-empty view is found or the positions run out.
                if(v.getHeight() != 0 || --lastVisiblePosition < 0) {
                    if(lastVisiblePosition < 0) {
                        AuiLogger.debug("[AU]ScrollRecycle", "getLastVisiblePosition:2: -1");
                        return -1;
                    }

                    Rect globalRect = new Rect();

                    // skip items not visible on screen
                    while(true) {
                        v = layoutManager.findViewByPosition(lastVisiblePosition);
                        if(v == null) {
                            return -1;
                        }

                        boolean globalVisible = v.getGlobalVisibleRect(globalRect);
                        if(globalVisible || --lastVisiblePosition < 0) {
                            if(lastVisiblePosition < 0) {
                                AuiLogger.debug("[AU]ScrollRecycle", "getLastVisiblePosition:3: -1");
                                return -1;
                            }

                            if(lastVisiblePosition < this.getHeaderCount()) {
                                return -1;
                            }

                            return lastVisiblePosition - this.getHeaderCount();
                        }
                    }
                }
            }

            
        }
    }

    /**
     * Largest entry, or -1 for null or empty input; spans with no visible item report -1, so they
     * never win over a real position.
     */
    private int getTheBiggestNumber(int[] buffer) {
        int biggest = -1;
        if(buffer == null || buffer.length == 0) {
            return biggest;
        } else {
            int length = buffer.length;

            int value;
            for(int i = 0; i < length; ++i) {
                value = buffer[i];
                if(value > biggest) {
                    biggest = value;
                }
            }

            return biggest;
        }
    }

    public int getFooterCount() {
        if(getAdapter() instanceof CustomMainRecyclerAdapter) {
            return ((CustomMainRecyclerAdapter)this.getAdapter()).getFooterCount();
        }
        return 0;
    }

    /**
     * Callbacks around a refresh; onRefreshEnd is also sent when stopRefresh or
     * onScrollStateChanged resets the header directly.
     */
    public interface OnRefreshListener {
    	/**
    	 * 请求开始刷新
    	 */
        void onRefreshStart(String refreshAction);
        /**
    	 * 请求取消刷新，回滚动画完成
    	 */
        void onRefreshEnd();
    }


    /**
     * Caller-supplied state shared with the view. needPullRefresh is asked on each release that
     * pulled the header, and returning false animates it back without refreshing. The
     * package-private end flag is set by stopRefresh when a collapse must wait, and cleared when a
     * refresh starts or ends.
     */
    public static abstract class RefreshTaskState {
        private boolean mRefreshEnd;

        boolean isRefreshTaskEnd() {
            return this.mRefreshEnd;
        }

        void setRefreshTaskEnd(boolean b) {
            this.mRefreshEnd = b;
        }

        public abstract boolean needPullRefresh();

    }
}
