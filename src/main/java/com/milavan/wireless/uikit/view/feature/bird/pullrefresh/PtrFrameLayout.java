/*
 * Moves its content down with a vertical pull. onInterceptTouchEvent takes over the touch stream
 * once a downward move passes the touch slop and the handler agrees. onTouchEvent then follows the
 * finger, and moveTo shifts the content and header by translation only. On release the offset is
 * compared with refreshThreshold, and either startRefresh runs or the content springs back.
 * mRefreshing stays set from startRefresh until refreshComplete, and while it is set no new drag
 * begins.
 */
package com.milavan.wireless.uikit.view.feature.bird.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout whose content can be pulled down to refresh. The first child is the content and an
 * optional header sits above it; when the content is pulled further than the header's height
 * (or offsetToRefresh) and released, the handler's onRefreshBegin runs, and refreshComplete moves
 * the content back.
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * Damps the pull: 85 px of finger movement moves the content 50 px.
     */
    private static final float RESISTANCE = 1.7f;

    private PtrHandler mPtrHandler;
    private View mHeaderView;
    private View mContent;
    private int mOffsetToRefresh;
    private final int mTouchSlop;

    /**
     * mDownY is where the gesture began and decides when a drag starts; mLastY is the previous
     * move, used for each step of the drag.
     */
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mRefreshing;
    /**
     * The current downward translation of the content in pixels, kept at zero or above.
     */
    private int mOffset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Sets the default threshold to 60 dp, for example 180 px at density 3. It is used only
        // while the header has no measured height.
        mOffsetToRefresh = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The header stays hidden until moveTo sees a positive offset.
            header.setVisibility(INVISIBLE);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The header can be child 0 when a subclass adds it in its constructor, so it is skipped. The
     * first other child is cached and is not looked up again later.
     */
    public View getContentView() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeaderView) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }

    public void setOffsetToRefresh(int offset) {
        mOffsetToRefresh = offset;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        if (!mRefreshing) {
            // Moving first means the content is already shifted when the handler's onRefreshBegin
            // runs.
            moveTo(mOffsetToRefresh);
            startRefresh();
        }
    }

    /** The loading has ended: the content goes back to its place. */
    public void refreshComplete() {
        // Returns the content to rest at once, with no animation, and allows new drags again.
        mRefreshing = false;
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Measures dy from the down point, so slow small moves add up until they pass the
                // slop.
                if (!mRefreshing && dy > mTouchSlop && canDoRefresh()) {
                    mDragging = true;
                    // Resets mLastY here so the slop distance is not added to the first drag step.
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mLastY) / RESISTANCE;
                mLastY = ev.getY();
                // Stops at zero: from offset 10, a finger moving up 34 px gives dy -20, and the
                // content rests at 0 rather than above its place.
                moveTo(Math.max(0, (int) (mOffset + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // With a 120 px header, an offset of 130 snaps to 120 and starts the refresh,
                // while 100 springs back to 0.
                if (mOffset >= refreshThreshold()) {
                    moveTo(refreshThreshold());
                    startRefresh();
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canDoRefresh() {
        return mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeaderView);
    }

    private int refreshThreshold() {
        // Before layout the header height is 0, so mOffsetToRefresh is used instead.
        return mHeaderView != null && mHeaderView.getHeight() > 0 ? mHeaderView.getHeight() : mOffsetToRefresh;
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            // Keeps the header's bottom edge on the content's top: with height 120 and offset 50
            // the header moves to -70.
            mHeaderView.setTranslationY(offset - mHeaderView.getHeight());
        }
    }
}
