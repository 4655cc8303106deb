/*
 * Draws dividers between RecyclerView items and reserves room for them. getItemOffsets adds space
 * below each item in vertical mode or to its right in horizontal mode, and onDraw paints the
 * divider drawable into that space, clipped to the padding when the list clips to its padding. The
 * drawable defaults to the theme's list divider and can be replaced with setDrawable. When the
 * width and height given there are positive, they override the drawable's intrinsic size in both
 * the offset step and the drawing step.
 */
package com.milavan.station.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DividerItem";
    /**
     * Read once in the constructor; if the theme has no list divider, mDivider is null and no
     * space is reserved and nothing is drawn until setDrawable supplies one.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private Drawable mDivider;
    private int mOrientation;
    private final Rect mBounds = new Rect();
    /**
     * Zero or negative means the drawable's intrinsic size is used, e.g. a width of 0 with an
     * intrinsic width of 2 px gives a 2 px divider.
     */
    private int width;
    private int height;

    public CommonItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.mDivider = a.getDrawable(0);
        a.recycle();
        this.setOrientation(orientation);
    }

    /**
     * Passing 0 for width or height keeps the drawable's intrinsic size on that axis.
     */
    public void setDrawable(@NonNull Drawable drawable, int width, int height) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        } else {
            this.mDivider = drawable;
            this.width = width;
            this.height = height;
        }
    }

    private int dividerWidth() {
        return this.width > 0 ? this.width : this.mDivider.getIntrinsicWidth();
    }

    private int dividerHeight() {
        return this.height > 0 ? this.height : this.mDivider.getIntrinsicHeight();
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted, matching HORIZONTAL and VERTICAL; any other value throws and
        // leaves the previous orientation in place.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        } else {
            this.mOrientation = orientation;
        }
    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null && this.mDivider != null) {
            if (this.mOrientation == 1) {
                this.drawVertical(c, parent);
            } else {
                this.drawHorizontal(c, parent);
            }

        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The save and restore pair undoes the padding clip, so later drawing on the same canvas
        // is not clipped.
        canvas.save();
        int left;
        int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            // Without padding clipping, the dividers span the full list width, padding included.
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, this.mBounds);
            // Adding the translation keeps the divider moving with its item during animations; the
            // decorated bounds alone give only the item's resting position.
            int bottom = this.mBounds.bottom + Math.round(child.getTranslationY());
            // The divider fills the last divider height of the decorated bounds, which is the
            // space getItemOffsets reserved.
            int top = bottom - dividerHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }

        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int top;
        int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(
                    parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            // The layout manager's decorated bounds include the right-hand offset reserved by
            // getItemOffsets, so right minus the divider width places the divider inside that
            // strip.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.mBounds);
            int right = this.mBounds.right + Math.round(child.getTranslationX());
            int left = right - dividerWidth();
            // Center the divider within the available space
            int realHeight = dividerHeight();
            // Centers the divider vertically. If bottom - top = 100 and the divider height is
            // 20, then newHeight = 80 and newTop = 40, so it is drawn from top+40 to bottom-40. If
            // the divider is taller than the space, max keeps it at full height.
            int newHeight = bottom - top - realHeight;
            int newTop = Math.max(newHeight / 2, 0);
            int realWidth = dividerWidth();
            // right - left equals the divider width, so this is 0 and no horizontal widening
            // happens.
            int newWidth = right - left - realWidth;
            int newLeft = Math.max(newWidth / 2, 0);
            this.mDivider.setBounds(left - newLeft, top + newTop, right + newLeft, bottom - newTop);
            this.mDivider.draw(canvas);
        }

        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Vertical lists reserve the divider height below each item. Horizontal lists
            // reserve the divider width to the right.
            if (this.mOrientation == 1) {
                outRect.set(0, 0, 0, dividerHeight());
            } else {
                outRect.set(0, 0, dividerWidth(), 0);
            }

        }
    }
}
