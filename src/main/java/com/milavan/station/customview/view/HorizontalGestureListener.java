/*
 * Turns gestures on a HorizontalListView into changes of that view's own state. Taps and long
 * presses are hit-tested against the visible children in screen coordinates. A hit child's adapter
 * position is mLeftViewIndex + childIndex + 1, and that position is passed to the view's item
 * listeners. Scrolls add the horizontal distance to mNextX and request a layout. Down and fling
 * events go back to the list view's own onDown and onFling.
 */
package com.milavan.station.customview.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.verify.Verifier;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // The loop visits every child and clears its selected state, so at most the touched child
        // ends up selected.
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View childAt = this.listView.getChildAt(i);
            childAt.setSelected(false);
            if (isTouchInside(motionEvent, childAt)) {
                // Child index i maps to adapter position mLeftViewIndex + i + 1. For example, with
                // mLeftViewIndex 4, the third visible child (i = 2) is position 7.
                int i2 = this.listView.mLeftViewIndex + i + 1;
                this.listView.mSelectedItemIndex = i2;
                if (this.listView.mOnItemClicked != null) {
                    // The child is only highlighted when a click listener exists, but
                    // mSelectedItemIndex was already updated above either way.
                    childAt.setSelected(true);
                    this.listView.mOnItemClicked.onItemClick(this.listView, childAt, i2, this.listView.mAdapter.getItemId(i2));
                }
                if (this.listView.mOnItemSelected != null) {
                    this.listView.mOnItemSelected.onItemSelected(this.listView, childAt, i2, this.listView.mAdapter.getItemId(i2));
                }
            }
        }
        // The tap is reported as consumed even when it hit no child.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // distanceX is positive when the finger moves left, so dragging left raises mNextX. The
        // int cast truncates, so 3.7 adds 3. The update is made while holding the list view's
        // monitor.
        synchronized (this.listView) {
            HorizontalListView horizontalListView = this.listView;
            horizontalListView.mNextX += (int) f;
        }
        this.listView.requestLayout();
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        return this.listView.onDown(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return this.listView.onFling(motionEvent, motionEvent2, f, f2);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
        int childCount = this.listView.getChildCount();
        int i = 0;
        // Scans the children for the first one containing the touch. If no long-click listener is
        // set, the method returns at that child without looking further.
        while (true) {
            if (i >= childCount) {
                break;
            }
            View childAt = this.listView.getChildAt(i);
            if (isTouchInside(motionEvent, childAt)) {
                if (this.listView.mOnItemLongClicked != null) {
                    this.listView.mOnItemLongClicked.onItemLongClick(this.listView, childAt, this.listView.mLeftViewIndex + i + 1, this.listView.mAdapter.getItemId(this.listView.mLeftViewIndex + i + 1));
                    break;
                }
                return;
            }
            i++;
        }
    }

    /**
     * Both the child's rectangle and getRawX/getRawY are in screen coordinates, so scroll offsets
     * do not matter. Rect.contains includes the left and top edges but not the right and bottom.
     * For a child at (100, 200) with width 50, x 149 hits and x 150 misses.
     */
    private boolean isTouchInside(MotionEvent motionEvent, View view) {
        Rect rect = new Rect();
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        rect.set(iArr[0], iArr[1], iArr[0] + view.getWidth(), iArr[1] + view.getHeight());
        return rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
    }
}
