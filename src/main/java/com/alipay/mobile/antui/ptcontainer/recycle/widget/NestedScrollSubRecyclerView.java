/*
 * Inner RecyclerView that the outer NestedScrollRecyclerView drives through the Scrollable
 * interface. When attached, it registers with the nearest ScrollableParent ancestor, and when
 * detached it unregisters. A forwarded delta is applied with scrollBy, and the distance moved is
 * read back from the values most recently passed to onScrolled. It also offers a one-shot callback
 * after the next onDraw once setSubNeedAteScrollTop has been called.
 */
package com.alipay.mobile.antui.ptcontainer.recycle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewParent;

public class NestedScrollSubRecyclerView extends RecyclerView implements Scrollable {

    public static final String TAG = "[AU]ScrollSubRecycle";

    /**
     * The ancestor this view registered with, kept so onDetachedFromWindow can unregister from the
     * same one.
     */
    private ScrollableParent mScrollableParent;

    /**
     * Distance from the latest onScrolled, reset to 0 before each forwarded scroll so that a call
     * that reports no movement returns 0.
     */
    private int mScrolledX;

    private int mScrolledY;

    /**
     * Reused for each visibility check instead of allocating a Rect per scroll call.
     */
    private Rect mTmpRect = new Rect();

    private OnSubDrawAteScrollTopListener mOnSubDrawAteScrollTopListener;

    private boolean                       mSubNeedAteScrollTop;


    public NestedScrollSubRecyclerView(Context context) {
        super(context);
    }

    public NestedScrollSubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollSubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        mScrolledX = dx;
        mScrolledY = dy;
    }

    @Override
    public int scrollVerticallyBy(int dy, int[] lastDownLocation) {
        // 判断是否移动此Recycler
        if (lastDownLocation != null && getGlobalVisibleRect(mTmpRect)
            && getVisibility() == VISIBLE && getAdapter() != null && getAdapter().getItemCount() > 0) {

            // Vertical scroll needs no touch location match, only a non-null location, some
            // visible area, VISIBLE state and a non-empty adapter.
            mScrolledY = 0; // reset value
            // If scrollBy throws, the exception is logged and whatever onScrolled recorded before
            // the failure is returned.
            try {
                scrollBy(0, dy);// 移动Recycler
            } catch (Throwable ex) {
                Log.w("scrollVerticallyBy", ex);
            }
            return mScrolledY; // 返回移动的值
        }
        return 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, int[] lastDownLocation) {
        //只有手势落点在包含在Recycler矩形内，它才能跟随移动
        if (lastDownLocation != null && getGlobalVisibleRect(mTmpRect)
                && mTmpRect.contains(lastDownLocation[0], lastDownLocation[1])
                && getVisibility() == VISIBLE && getAdapter() != null && getAdapter().getItemCount() > 0) {

            // Unlike the vertical path, there is no try/catch here, so an exception from scrollBy
            // reaches the layout manager.
            mScrolledX = 0; // reset value
            scrollBy(dx, 0);

            return mScrolledX; // 返回移动的值
        }
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only with the first ScrollableParent found going up. If there is none, this
        // view never receives forwarded scroll.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollableParent) {
                mScrollableParent = (ScrollableParent) parent;
                mScrollableParent.addScrollableChild(this);
                return;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops the parent from forwarding deltas while detached; reattaching
        // registers again.
        if (mScrollableParent != null) {
            mScrollableParent.removeScrollableChild(this);
            mScrollableParent = null;
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (mSubNeedAteScrollTop) {
            // The flag is cleared before the callback, so each setSubNeedAteScrollTop produces at
            // most one onAteFinish, called after this view has drawn.
            mSubNeedAteScrollTop = false;
            if (mOnSubDrawAteScrollTopListener != null) {
                mOnSubDrawAteScrollTopListener.onAteFinish();
            }
        }
    }

    public void setOnSubDrawAteScrollTopListener(OnSubDrawAteScrollTopListener listener) {
        mOnSubDrawAteScrollTopListener = listener;
    }

    public void setSubNeedAteScrollTop() {
        mSubNeedAteScrollTop = true;
    }

    public interface OnSubDrawAteScrollTopListener {
        void onAteFinish();
    }
}
