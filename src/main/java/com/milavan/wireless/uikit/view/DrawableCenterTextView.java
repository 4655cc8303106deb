/*
 * Draws the text and its left compound drawable centered together as one block: before normal
 * drawing, the canvas is shifted right by half the space left over after the text, the drawable
 * and the gap between them.
 */
package com.milavan.wireless.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context)
    {
        super(context);
    }

    @Override protected void onDraw(Canvas canvas)
    {
        Drawable[] drawables = getCompoundDrawables();//获取四个方向的drawable资源
        if (drawables != null)
        {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null)
            {
                float textWidth = getPaint().measureText(getText().toString());
                int paddingDrawable = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();

                float bodyWidth = textWidth + drawableWidth + paddingDrawable;
                // Example: a view 300 wide with text 100, drawable 40 and padding 10 gives a body
                // of 150 and a shift of 75; a body wider than the view gives a negative shift.
                float left = (getWidth() - bodyWidth) / 2;
                canvas.translate(left, 0);
            }
        }
        super.onDraw(canvas);
    }
}
