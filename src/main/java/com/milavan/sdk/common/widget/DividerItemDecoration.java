/*
 * getItemOffsets reserves divider-height space below every row except the last. onDraw paints the
 * drawable into that space for each child currently laid out, from the left padding plus the
 * offset to the right padding edge. Both methods use the same height and the same last-row test,
 * so painted dividers always match the reserved gaps.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable as the divider under each row of a vertical list, inset from the left by the
 * offset (in px); the last row gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    /**
     * Left inset in px, zero until setOffset is called; it is read on each draw, so a change shows
     * at the next redraw.
     */
    private int offset;

    public DividerItemDecoration(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private int height() {
        int h = divider == null ? 0 : divider.getIntrinsicHeight();
        // A missing drawable, or one with no intrinsic height, still gets 1px.
        return h > 0 ? h : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position (-1, e.g. while being removed) gets no gap.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get the gap and position 4 gets none.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? height() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + offset;
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips the same rows that getItemOffsets gave no space.
            if (position < 0 || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, where the reserved gap begins.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + height());
            divider.draw(c);
        }
    }
}
