/*
 * Draws a radio button that shows a solid bar along its bottom edge while checked. setChecked
 * copies the checked state into showLine and asks for a redraw. onSizeChanged stores the height
 * and builds a full-width bar rectangle at the top of local coordinates. onDraw then shifts the
 * canvas down so that rectangle sits at the bottom.
 */
package com.milavan.sdk.taking.neworders.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 显示下划形状的RadioButton
 */

public class UnderlineRadioButton extends AppCompatRadioButton {

    private static final int DEFAULT_LINE_COLOR = 0xFFF44336;
    /**
     * Bar height in pixels for the rectangle; the paint's stroke width instead uses the dp
     * conversion of this value, halved.
     */
    private static final int DEFAULT_LINE_HEIGHT = 8;
    private int lineColor = DEFAULT_LINE_COLOR;
    private Rect lineRect;

    private boolean showLine;
    private Paint linePaint = new Paint();
    private int height;

    public UnderlineRadioButton(Context context) {
        this(context, null);
    }

    public UnderlineRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UnderlineRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(dpToPx(DEFAULT_LINE_HEIGHT) / 2);
        linePaint.setAntiAlias(false);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Setting the flag here makes the bar follow both user taps and checks made through a
        // group or in code.
        showLine = checked;
        // postInvalidate queues the redraw, so it also works when called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        lineRect = new Rect(0, 0, w, DEFAULT_LINE_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLine) {
            canvas.save();
            // For a 48 px tall button, the origin moves to y 40, so the 8 px rectangle covers rows
            // 40 to 48; save and restore keep the shift from affecting later drawing.
            canvas.translate(0, height - DEFAULT_LINE_HEIGHT);
            canvas.drawRect(lineRect, linePaint);
            canvas.restore();
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Multiplies dp by density and rounds; 8 dp at density 2.0 gives 16.
        return Math.round((float) dp * density);
    }

}
