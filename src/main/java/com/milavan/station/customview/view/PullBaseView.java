/*
 * Stacks a header line, the scrolling view from createRecyclerView and a footer line in a vertical
 * LinearLayout. onInterceptTouchEvent records where a touch began and takes over the gesture once
 * it passes the touch slop in a direction where the inner view cannot scroll further. onTouchEvent
 * then measures the whole drag on ACTION_UP and starts at most one refresh. The two refreshing
 * flags are shared state: while either is set, neither direction can start, and only the matching
 * ...Complete call clears its flag.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Vertical pull-to-refresh container: a header line, the scrolling view made by
 * createRecyclerView, and a footer line. Dragging down while the view is at its top asks the
 * listener for onHeaderRefresh; dragging up at its bottom asks for onFooterRefresh. Each refresh
 * stays running until the matching on...RefreshComplete call.
 */
public abstract class PullBaseView<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onHeaderRefresh(PullBaseView view);

        void onFooterRefresh(PullBaseView view);
    }

    protected T mRecyclerView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private OnRefreshListener mOnRefreshListener;
    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;
    private boolean mHeaderRefreshing;
    private boolean mFooterRefreshing;
    /**
     * Distance in pixels a finger must travel before a move counts as a pull rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * Y of the latest ACTION_DOWN. It is set only in onInterceptTouchEvent, and both the intercept
     * test and the ACTION_UP test measure from it.
     */
    private float mDownY;

    public PullBaseView(Context context) {
        this(context, null);
    }

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createStateView(context, "正在刷新...");
        mFooterView = createStateView(context, "正在加载...");
        // Called from this constructor, so a subclass's own field initializers have not run yet
        // when createRecyclerView executes; it must not rely on them.
        mRecyclerView = createRecyclerView(context, attrs);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the scrolling view take all the height the header and footer
        // leave; while both are GONE it fills the container.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    protected abstract T createRecyclerView(Context context, AttributeSet attrs);

    private static TextView createStateView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        // Converts 12dp to pixels, truncated; for example, density 2.0 gives 24 px top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setVisibility(GONE);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    /**
     * Shows or hides the footer line while no footer refresh is running.
     */
    public void setFooterVisibility(int visibility) {
        mFooterView.setVisibility(visibility);
    }

    public void onHeaderRefreshComplete() {
        // Clearing the flag makes pulling possible again in both directions, because
        // canStartHeader and canStartFooter each require both flags to be false.
        mHeaderRefreshing = false;
        mHeaderView.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
        mFooterView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A positive dy means the finger moved down. Example: slop 16, down at y=100, move
                // to y=120 gives dy=20; if the list is at its top, the gesture is taken and the
                // child receives ACTION_CANCEL.
                if (dy > mTouchSlop && canStartHeader()) {
                    return true;
                }
                if (-dy > mTouchSlop && canStartFooter()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            // Only the total distance from ACTION_DOWN to ACTION_UP matters, not the path. For
            // example, dy=-40 with slop 16 is a pull up and starts the footer refresh if the list
            // is at its bottom. The canStart checks run again here because the state may have
            // changed during the drag.
            float dy = event.getY() - mDownY;
            if (dy > mTouchSlop && canStartHeader()) {
                mHeaderRefreshing = true;
                mHeaderView.setVisibility(VISIBLE);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onHeaderRefresh(this);
                }
            } else if (-dy > mTouchSlop && canStartFooter()) {
                mFooterRefreshing = true;
                mFooterView.setVisibility(VISIBLE);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onFooterRefresh(this);
                }
            }
            return true;
        }
        // Claiming DOWN and MOVE keeps the gesture flowing to this view, so its ACTION_UP arrives
        // here and can start a refresh.
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || super.onTouchEvent(event);
    }

    /**
     * canScrollVertically(-1) is false when the inner view is at its top. Both refreshing flags
     * are checked, so a header refresh and a footer refresh never run at the same time.
     */
    private boolean canStartHeader() {
        return mCanPullDown && !mHeaderRefreshing && !mFooterRefreshing
                && !mRecyclerView.canScrollVertically(-1);
    }

    private boolean canStartFooter() {
        return mCanPullUp && !mHeaderRefreshing && !mFooterRefreshing
                && !mRecyclerView.canScrollVertically(1);
    }
}
