/*
 * Outer RecyclerView that keeps an ordered list of Scrollable children and gives them the scroll
 * its nested layout manager does not use. The layout manager calls scrollVerticallyBy or
 * scrollHorizontallyBy with the leftover delta and the last touch-down point. These walk the
 * children first-to-last for positive deltas and last-to-first for negative ones, offering each
 * child only what is still unused. The raw position of each ACTION_DOWN is recorded so that
 * children can test whether the gesture started over them. Children register and unregister
 * themselves through the ScrollableParent methods, and scroll state changes are passed on to the
 * NestedScrollSubRecyclerView children.
 */
package com.alipay.mobile.antui.ptcontainer.recycle.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class NestedScrollRecyclerView extends RecyclerView implements ScrollableParent {

    public static final String TAG = "[AU]ScrollRecycle";

    /**
     * Created lazily on the first add. Its order decides which child is offered a delta first.
     */
    private List<Scrollable> mScrollableChildren;
    //最后一次ACTION DOWN的位置 用于横向滚动子sv判别此次需要滚动的子sv
    private int[] mLastDownLocation;

    public NestedScrollRecyclerView(Context context) {
        this(context, null, 0);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates, stored so a child can compare them with its own visible rect
            // when deciding to take horizontal scroll.
            mLastDownLocation = new int[] { (int) ev.getRawX(), (int) ev.getRawY() };
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Same record when the down reaches this view's own touch handling.
            mLastDownLocation = new int[] { (int) ev.getRawX(), (int) ev.getRawY() };
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void addScrollableChild(Scrollable view) {
        // Null is rejected. Duplicates are not checked, so a child added twice is offered the
        // delta twice.
        if (view == null) {
            throw new IllegalArgumentException(
                "Cannot add a null child Scrollable to a RecyclerView");
        }
        if (mScrollableChildren == null) {
            mScrollableChildren = new ArrayList<>();
        }

        mScrollableChildren.add(view);
    }

    @Override
    public void addScrollableChild(Scrollable child, int index) {
        if (child == null) {
            throw new IllegalArgumentException(
                "Cannot add a null child Scrollable to a RecyclerView");
        }
        if (mScrollableChildren == null) {
            mScrollableChildren = new ArrayList<>();
        }
        final int count = mScrollableChildren.size();
        // An out-of-range index appends instead of throwing; for example, with 2 children, index 5
        // inserts at 2.
        if (index < 0 || index > count) {
            index = count;
        }

        mScrollableChildren.add(index, child);
    }

    @Override
    public void removeScrollableChild(Scrollable child) {
        // Null or unregistered children are ignored. List.remove(Object) drops only the first
        // occurrence.
        if (mScrollableChildren != null && child != null) {
            mScrollableChildren.remove(child);
        }
    }

    @Override
    public void removeScrollableChildAt(int index) {
        // Indexes outside the list are ignored silently.
        if (mScrollableChildren != null && index >= 0 && index < mScrollableChildren.size()) {
            mScrollableChildren.remove(index);
        }
    }

    @Override
    public int getScrollableChildNum() {
        if (mScrollableChildren != null) {
            return mScrollableChildren.size();
        }
        return 0;
    }

    boolean hasScrollableChildren() {
        // Guards every walk over the children, so an empty or never-created list yields 0
        // consumed.
        return mScrollableChildren != null && !mScrollableChildren.isEmpty();
    }

    @Override
    public int scrollVerticallyBy(int dy, int[] lastDownLocation) {
        int delta = 0;
        if (hasScrollableChildren()) {
            int i = 0;
            int add = 1;
            int count = mScrollableChildren.size();
            // Negative dy walks backwards from count - 1 and stops at -1. Example: three children
            // and dy = -30; the last takes -10, the middle is offered -20.
            if (dy < 0) {
                i = count - 1;
                add = -1;
                count = -1;
            }
            for (; i != count; i += add) {
                // Each child is offered only the unused part, dy - delta, and its result is added
                // to the running total.
                delta += mScrollableChildren.get(i).scrollVerticallyBy(dy - delta, lastDownLocation);

                // The walk stops as soon as the total equals dy exactly; otherwise every child is
                // tried and the partial total is returned.
                if (delta == dy) {
                    break;
                }
            }
        }
        return delta;
    }

    // 通过mScrollableChildren来传递scrollState到子Recyler
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (hasScrollableChildren()) {
            for (int i = 0; i < mScrollableChildren.size(); ++i) {
                // Only NestedScrollSubRecyclerView children are notified; other Scrollable
                // implementations get no state change.
                if (mScrollableChildren.get(i) instanceof NestedScrollSubRecyclerView) {
                    ((NestedScrollSubRecyclerView) mScrollableChildren.get(i))
                        .onScrollStateChanged(state);
                }
            }

        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, int[] lastDownLocation) {
        int delta = 0;

        if (hasScrollableChildren()) {
            int i = 0;
            int add = 1;
            int count = mScrollableChildren.size();
            if (dx < 0) {
                i = count - 1;
                add = -1;
                count = -1;
            }
            // Same walk as the vertical case; children that reject the gesture return 0 and the
            // remainder moves to the next one.
            for (; i != count; i += add) {
                delta += mScrollableChildren.get(i).scrollHorizontallyBy(dx - delta,
                    lastDownLocation);

                if (delta == dx) {
                    break;
                }
            }
        }
        return delta;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The previous nested manager of the same type is unlinked before super replaces it, and
        // the new one is linked afterwards so it forwards leftovers to this view.
        if (layout instanceof NestedLinearLayoutManager) {
            //remove old recyclerview
            if (getLayoutManager() instanceof NestedLinearLayoutManager) {
                ((NestedLinearLayoutManager) getLayoutManager()).setNestedScrollRecyclerView(null);
            }
            super.setLayoutManager(layout);
            ((NestedLinearLayoutManager) layout).setNestedScrollRecyclerView(this);
        } else if (layout instanceof NestedStaggeredGridLayoutManager) {
            //remove old recyclerview
            if (getLayoutManager() instanceof NestedStaggeredGridLayoutManager) {
                ((NestedStaggeredGridLayoutManager) getLayoutManager())
                    .setNestedScrollRecyclerView(null);
            }
            super.setLayoutManager(layout);
            ((NestedStaggeredGridLayoutManager) layout).setNestedScrollRecyclerView(this);
        } else {
            // Other layout managers get no link, so no leftover scroll reaches the children.
            super.setLayoutManager(layout);
        }
    }

    public void setInterceptScrollListener(InterceptScrollListener listener) {
        // Only a NestedLinearLayoutManager receives the listener. With any other manager, or
        // before one is set, the call has no effect.
        LayoutManager m = getLayoutManager();
        if (m instanceof NestedLinearLayoutManager) {
            ((NestedLinearLayoutManager) m).setInterceptScrollListener(listener);
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Null until the first ACTION_DOWN; children then decline the scroll and report 0.
     */
    int[] getLastDownLocation() {
        return mLastDownLocation;
    }

}
