/*
 * Draws a one-colour grid of lines around the children of a RecyclerView that uses a
 * GridLayoutManager, and reserves space for those lines between items. getItemOffsets gives each
 * item a right and bottom gap of the border width, and a top gap for the first row. onDraw paints
 * filled rectangles into those gaps from the item bounds and margins. It reads only the attached
 * children, taken in row-major order.
 */
package com.milavan.one.common.oneapp.ui.menu.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration{
    public static final int BORDER_WIDTH = 1;
    public static final int BORDER_COLOR = 0xFF000000;

    /**
     * Width in pixels of every line and of every gap reserved in getItemOffsets, so the painted
     * lines fill exactly the space left for them.
     */
    protected int mBorderWidth = BORDER_WIDTH;
    protected int mBorderColor = BORDER_COLOR;
    private Paint mPaint;

    /**
     * A width of zero or less keeps the default of 1 pixel, while the colour is always used as
     * given. The paint is built once here and reused on every draw.
     */
    public GridItemDecoration(int color, int borderWidth) {
        if(borderWidth > 0){
            mBorderWidth = borderWidth;
        }
        mBorderColor = color;
        mPaint = new Paint();
        mPaint.setColor(mBorderColor);
    }

    public GridItemDecoration(){
        this(BORDER_COLOR, BORDER_WIDTH);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int itemCount = parent.getChildCount();
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Rows among the attached children, rounded up: 7 children in 3 spans give ceil(7/3) =
            // 3 rows, and the last row holds one item.
            int lineCount = (int) Math.ceil((double)itemCount * 1.0 / spanCount);

            int paddingLeft = parent.getPaddingLeft();
            int paddingRight = parent.getWidth() - parent.getPaddingRight();
            int paddingTop =  parent.getPaddingTop();
            int itemChildCount = Math.min(itemCount, (lineCount - 1) * spanCount);

            //获取第一列的最后一项的底边纵轴
            int lastLastItemBottom = 0;
            try {
                // The first child of the last row sets how far down the vertical lines reach; with
                // 7 children and 3 spans that is child index 6. If the lookup or the cast throws,
                // the lines run to the bottom of the padded area instead.
                View lastFirstItemView = parent.getChildAt((lineCount - 1) * spanCount);
                RecyclerView.LayoutParams lastItemParams = (RecyclerView.LayoutParams) lastFirstItemView.getLayoutParams();
                lastLastItemBottom = lastFirstItemView.getBottom() + lastItemParams.bottomMargin;
            }catch (Exception e){
                lastLastItemBottom = parent.getHeight() - parent.getPaddingBottom();
                e.printStackTrace();
            }
            int verticalDecorationTop = paddingTop;
            int verticalDecorationBottom = lastLastItemBottom;

            //画竖分割线
            for (int i = 0; i < Math.min(spanCount, itemCount); i++) {
                View firstItemView = parent.getChildAt(i);
                RecyclerView.LayoutParams firstItemParams = (RecyclerView.LayoutParams) firstItemView.getLayoutParams();
                int verticalDecorationLeft = firstItemView.getRight() + firstItemParams.rightMargin;
                int verticalDecorationRight = verticalDecorationLeft + mBorderWidth;

                c.drawRect(new Rect(verticalDecorationLeft, verticalDecorationTop, verticalDecorationRight, verticalDecorationBottom), mPaint);
                if(i == 0){
                    //画第一列左侧分割线
                    int firstColumnDecorationRight = firstItemView.getLeft() - firstItemParams.leftMargin;
                    int firstColumnDecorationLeft = firstColumnDecorationRight - mBorderWidth;
                    c.drawRect(new Rect(firstColumnDecorationLeft, verticalDecorationTop, firstColumnDecorationRight, verticalDecorationBottom), mPaint);
                }

            }

            //画横分割线
            for(int i = 0; i < lineCount; i++){
                View firstItemView = parent.getChildAt(i * spanCount);
                RecyclerView.LayoutParams firstItemParams = (RecyclerView.LayoutParams) firstItemView.getLayoutParams();

                int horizontalDecorationTop = firstItemView.getBottom() + firstItemParams.bottomMargin;
                int horizontalDecorationBottom = horizontalDecorationTop + mBorderWidth;
                c.drawRect(new Rect(paddingLeft, horizontalDecorationTop, paddingRight, horizontalDecorationBottom), mPaint);
                if(i == 0){
                    //画第一行顶部分割线
                    int firstRowDecorationBottom = firstItemView.getTop() - firstItemParams.topMargin;
                    int firstRowDecorationTop = firstRowDecorationBottom - mBorderWidth;
                    c.drawRect(new Rect(paddingLeft, firstRowDecorationTop, paddingRight, firstRowDecorationBottom), mPaint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getChildCount();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int lineCount = (int) Math.ceil((double)itemCount * 1.0 / spanCount);

        int leftMargin = 0;
        int topMargin;
        // Only items whose layout position is below the span count get a top gap, matching the
        // extra line that onDraw draws above the first row.
        if(parent.getChildLayoutPosition(view) < spanCount){
            topMargin = mBorderWidth;
        }else{
            topMargin = 0;
        }

        int rightMargin = mBorderWidth;
        int bottomMargin = mBorderWidth;
        outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
    }
}
