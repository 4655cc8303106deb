/*
 * A RelativeLayout that takes its height measure spec from its width spec, so it comes out square
 * whenever the width is decided exactly. The height spec its parent passes in is discarded.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 往往我们需要我们的带背景的RelativeLayout确定状态下是正方形，将宽度的值赋值给高度，重写父亲类的onMeasure方法，实现这个效果
 */
public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 重写onMeasure方法，将宽度的测量规格赋予高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode and size are both copied: an EXACTLY 300px width gives an EXACTLY 300px height,
        // while an AT_MOST width only caps the height at that size.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
