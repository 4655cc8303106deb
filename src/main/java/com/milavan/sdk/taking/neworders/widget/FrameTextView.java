/*
 * Draws a text view with a rounded rectangular outline, shown only while the view has text. The
 * constructor reads the frame color and corner radius from the FrameTextView styleable attributes
 * and builds a stroke paint. onSizeChanged computes the outline rectangle from the new size, and
 * onDraw paints it after the text. The two setters change color or radius and request a redraw.
 */
package com.milavan.sdk.taking.neworders.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.milavan.sdk.taking.R;

public class FrameTextView extends AppCompatTextView {

    /**
     * Used when the frame_color attribute is not set.
     */
    private static final int DEFAULT_FRAME_COLOR = 0xFF9B9B9B;
    /**
     * A raw pixel default passed to getDimensionPixelSize, so it is 4 px on every screen density,
     * not 4 dp.
     */
    private static final int DEFAULT_RADIUS = 4;
    /**
     * Stroke width in pixels, also used as the inset of the outline rectangle.
     */
    private static final int DEFAULT_FRAME_WIDTH = 2;
    private Paint framePaint;
    private int frameColor;
    private int radius; // radius of corner arc
    private RectF frameRectF;
    private int frameWidth;

    public FrameTextView(Context context) {
        this(context, null);
    }

    public FrameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FrameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // defStyleAttr is passed as both the default style attribute and the default style
        // resource; the shorter constructors send -1 here.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FrameTextView, defStyleAttr, defStyleAttr);

        frameColor = array.getColor(R.styleable.FrameTextView_frame_color, DEFAULT_FRAME_COLOR);

        radius = array.getDimensionPixelSize(R.styleable.FrameTextView_frame_radius, DEFAULT_RADIUS);

        array.recycle();

        frameWidth = DEFAULT_FRAME_WIDTH;
        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(frameWidth);
        framePaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each edge is inset by the stroke width so the stroke, centred on the rectangle edge,
        // stays inside the view; for a 100x40 view with width 2 the rectangle is (2,2)-(98,38),
        // and the stroke covers 1 to 3 px from each edge.
        frameRectF = new RectF(frameWidth, frameWidth, w - frameWidth, h - frameWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty text draws no frame.
        if (getText().length() > 0) {
            // The color is applied at draw time, so setFrameColor only needs an invalidate.
            framePaint.setColor(frameColor);
            canvas.drawRoundRect(frameRectF, radius, radius, framePaint);
        }
    }

    public void setFrameColor(@ColorInt int color) {
        frameColor = color;
        invalidate();
    }

    /**
     * radius is in pixels and is used for both the x and y corner radius.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
